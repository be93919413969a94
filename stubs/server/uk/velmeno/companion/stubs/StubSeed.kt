/*
 * Holds a fixed seed workspace as one JSON text. Kotlin string templating fills both users'
 * password fields from PASSWORD, so changing that constant changes every seeded login at once. The
 * raw string is not trimmed, so its indentation and outer newlines stay in the value; a JSON
 * parser skips them as whitespace. Hours and money in aircraft, records and signatories are JSON
 * strings, whereas share percentages and ledger amounts are JSON numbers.
 */
package uk.velmeno.companion.stubs

/**
 * Seed data of the API stand-in ([StubApiServer]), standing in for a workspace on the platform that
 * can't be had here: one tenant, its owner and a student (password `airframe`), two aircraft, two
 * pilots sharing the first in a syndicate, and a few records, in the field names of the app's DTOs.
 */
internal object StubSeed {
    const val PASSWORD = "airframe"

    val JSON = """
    {
      "tenant": {"id": "tenant-1", "slug": "demo-flying", "name": "Demo Flying Group"},
      "users": [
        {"id": "user-1", "email": "owner@example.com", "name": "Olivia Owner", "role": "owner", "password": "$PASSWORD"},
        {"id": "user-2", "email": "student@example.com", "name": "Sam Student", "role": "member", "password": "$PASSWORD"}
      ],
      "settings": {"authority": "uk", "onboardingComplete": true, "reminderDays": 45, "reminderHours": 10},
      "aircraft": [
        {"id": "ac-1", "registration": "G-ABCD", "make": "Piper", "model": "PA-28-161", "serialNumber": "28-8116001",
         "homeBase": "EGBJ", "authority": "uk", "airframeHoursAtAcquisition": "4012.5", "engineHoursAtAcquisition": "1210.0"},
        {"id": "ac-2", "registration": "G-WXYZ", "make": "Cessna", "model": "172S", "serialNumber": "172S8001",
         "homeBase": "EGTF", "authority": "uk", "airframeHoursAtAcquisition": "2250.0", "engineHoursAtAcquisition": "640.0"}
      ],
      "crew": [
        {"id": "crew-1", "name": "Olivia Owner", "role": "pilot", "licenceNumber": "UK.FCL.PPL.123", "medicalExpiry": "2027-03-31",
         "linkedUserId": "user-1", "linkedAircraftIds": ["ac-1", "ac-2"], "version": 1},
        {"id": "crew-2", "name": "Ian Instructor", "role": "instructor", "licenceNumber": "UK.FCL.CPL.456", "linkedAircraftIds": ["ac-1"], "version": 1}
      ],
      "records": [
        {"id": "rec-1", "aircraftId": "ac-1", "catalogId": "uk-pilot-flight", "title": "Flight log entry", "issueDate": "2025-05-01",
         "crewMemberId": "crew-1", "customFields": {"flightDate": "2025-05-01", "routeFrom": "EGBJ", "routeTo": "EGTF",
         "flightDuration": "1.5", "totalTime": "1.5", "dayLandings": "1", "holderCapacity": "P1", "aircraftRegistration": "G-ABCD"}},
        {"id": "rec-2", "aircraftId": "ac-1", "catalogId": "uk-aircraft-flight", "title": "Flight log entry", "issueDate": "2025-05-01",
         "crewMemberId": "crew-1", "customFields": {"flightDate": "2025-05-01", "routeFrom": "EGBJ", "routeTo": "EGTF",
         "airframeTime": "1.5", "dayLandings": "1"}},
        {"id": "rec-3", "aircraftId": "ac-2", "catalogId": "uk-maintenance", "title": "50 hour check", "issueDate": "2025-04-12",
         "customFields": {"maintenanceType": "50 hour", "workPerformed": "Oil and filter change", "hoursAtMaintenance": "2301.2"}}
      ],
      "syndicateAgreements": [
        {"id": "syn-1", "aircraftId": "ac-1", "title": "G-ABCD share agreement", "syndicateName": "Alpha Group", "currency": "GBP",
         "signatories": [
           {"id": "sig-1", "name": "Olivia Owner", "linkedCrewMemberId": "crew-1", "shareDescription": "Half share", "sharePercent": 50,
            "monthlyRunningCostMandated": "120.00", "engineFundFeePerHour": "95.00", "joinedAt": "2024-01-01"},
           {"id": "sig-2", "name": "Ian Instructor", "linkedCrewMemberId": "crew-2", "shareDescription": "Half share", "sharePercent": 50,
            "monthlyRunningCostMandated": "120.00", "engineFundFeePerHour": "95.00", "joinedAt": "2024-01-01"}
         ]}
      ],
      "recordAccessRequests": [
        {"id": "rar-1", "listingId": "", "aircraftId": "ac-2", "aircraftRegistration": "G-WXYZ", "firstName": "Pat", "lastName": "Buyer",
         "location": "Bristol", "email": "pat@example.com", "status": "pending", "createdAt": "2025-05-02T10:00:00Z"}
      ],
      "syllabusItems": [
        {"id": "syl-1", "title": "Effects of controls", "exerciseCode": "Ex 4"},
        {"id": "syl-2", "title": "Circuits", "exerciseCode": "Ex 12"}
      ],
      "governingAuthorities": [{"availability": {"uk": true, "easa": true, "faa": false}, "enabled": ["uk", "easa"]}],
      "billingPlans": [
        {"id": "standard", "name": "Standard", "description": "Aircraft register and logbooks", "billingModel": "per_aircraft",
         "intervals": ["monthly", "annual"], "priceLabelMonthly": "£12 per aircraft a month", "priceLabelAnnual": "£120 per aircraft a year",
         "available": true, "availableAnnual": true},
        {"id": "clubs_and_school", "name": "Clubs and schools", "description": "Register, bookings and training", "billingModel": "per_aircraft",
         "intervals": ["monthly", "annual"], "priceLabelMonthly": "£18 per aircraft a month", "priceLabelAnnual": "£180 per aircraft a year",
         "available": true, "availableAnnual": true},
        {"id": "pilot", "name": "Pilot", "description": "Pilot logbook", "billingModel": "flat", "intervals": ["monthly"],
         "priceLabelMonthly": "£4 a month", "available": true}
      ],
      "ledgerAccounts": [{"activeAccountId": "acc-1", "accounts": [{"id": "acc-1", "type": "sole-trader", "label": "Operating account",
        "state": {"company": {"name": "Demo Flying Group", "openingBank": 1000}, "transactions": [
          {"id": "tx-1", "date": "2026-11-03", "amount": 240, "description": "Member contribution"},
          {"id": "tx-2", "date": "2026-11-10", "amount": -85.5, "description": "Fuel uplift"}]}}]}]
    }
    """
}
