package uk.velmeno.companion.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.MultipartReader
import okio.Buffer

/**
 * Stand-in for the platform API server, which can't be had here: a small in-memory server on
 * loopback, on a port picked at start, serving the endpoints of data/remote/ApiService.kt under the
 * field names of its DTOs (generic JSON in and out, so it needs none of the app's classes). It
 * starts from [StubSeed]; what a client writes, a later read returns. Billing answers an unpaid
 * workspace until test code calls [markPaid]. Point the app at [baseUrl] through the
 * `airframe.api.baseUrl` system property.
 */
class StubApiServer private constructor(seed: JsonObject) : AutoCloseable {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val tenant = seed.obj("tenant")
    /** The workspace's accounts; tests read them. */
    val users = CopyOnWriteArrayList(seed["users"]!!.jsonArray.map { it.jsonObject })
    // Tests read the tables while the server thread writes them, so each is copy-on-write.
    private val tables = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** The workspace settings as the server holds them; tests read them. */
    var settings = seed.obj("settings")
        private set
    private val sessions = mutableMapOf<String, String>() // token → user id
    private val replays = mutableMapOf<String, Reply>() // Idempotency-Key → first answer
    private val files = mutableMapOf<String, Pair<JsonObject, ByteArray>>()
    private val jobPolls = mutableMapOf<String, Int>()
    private var nextId = 1
    private var paidPlan: String? = null

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        for (name in TABLES) tables[name] = CopyOnWriteArrayList(seed[name]?.jsonArray?.map { it.jsonObject }.orEmpty())
        http.createContext("/") { exchange -> synchronized(this) { answer(exchange) } }
        http.start()
    }

    /** Turns the workspace paid on [plan], whose features follow it. Only test code calls this: no endpoint does. */
    @Synchronized
    fun markPaid(plan: String = "standard") {
        paidPlan = plan
    }

    /** Changes workspace settings as an admin would on the web (e.g. turning a feature on). Only test code calls this. */
    @Synchronized
    fun changeSettings(patch: JsonObject) {
        settings = JsonObject(settings + patch)
    }

    override fun close() = http.stop(0)

    private class Reply(val status: Int, val bytes: ByteArray, val type: String = "application/json", val headers: Map<String, String> = emptyMap())

    private class Call(val method: String, val path: List<String>, val query: Map<String, String>, val ex: HttpExchange, val bytes: ByteArray) {
        val body: JsonObject by lazy { if (bytes.isEmpty()) JsonObject(emptyMap()) else Json.parseToJsonElement(bytes.decodeToString()).jsonObject }
        private var args = emptyList<String>()
        fun arg(i: Int) = args[i]

        /** Matches "METHOD a/b/{}" against this call, keeping the `{}` segments for [arg]. */
        fun on(route: String): Boolean {
            val (m, p) = route.split(' ')
            val want = p.split('/')
            if (m != method || want.size != path.size) return false
            if (want.indices.any { want[it] != "{}" && want[it] != path[it] }) return false
            args = want.indices.filter { want[it] == "{}" }.map { path[it] }
            return true
        }
    }

    private fun answer(ex: HttpExchange) {
        val reply = try {
            val segments = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val call = Call(ex.requestMethod, segments.drop(1), query, ex, ex.requestBody.readBytes())
            if (segments.firstOrNull() != "api") error(404, "Not found") else guarded(call)
        } catch (e: Failure) {
            json(e.status, obj("error" to e.message))
        } catch (e: Exception) {
            json(500, obj("error" to e.toString()))
        }
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        ex.responseBody.use { it.write(reply.bytes) }
    }

    /** Checks the session on non-public paths and replays a create already answered under its key. */
    private fun guarded(c: Call): Reply {
        val head = c.path.firstOrNull()
        if (head !in listOf("auth", "marketplace", "branding")) {
            if (userOf(c) == null) error(401, "Not signed in")
            if (c.ex.requestHeaders.getFirst("X-Tenant-Id") != tenant.str("id")) error(403, "Unknown workspace")
        }
        val key = c.ex.requestHeaders.getFirst("Idempotency-Key")?.let { "${c.method} ${c.path.joinToString("/")} $it" }
        key?.let { replays[it] }?.let { return it }
        return route(c).also { if (key != null && it.status in 200..299) replays[key] = it }
    }

    private fun userOf(c: Call): JsonObject? {
        val bearer = c.ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val cookie = c.ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
            .map { it.trim() }.firstOrNull { it.startsWith("airframe_session=") }?.substringAfter('=')
        val id = sessions[bearer] ?: sessions[cookie] ?: return null
        return users.first { it.str("id") == id }
    }

    private fun route(c: Call): Reply = when {
        c.on("POST auth/login") -> login(c.body)
        c.on("GET auth/me") -> json(200, identity(userOf(c) ?: error(401, "Not signed in"), null))
        c.on("GET branding") -> json(200, obj("brandName" to "Airframe", "billingDisabled" to false, "appVersion" to "stub"))
        c.on("GET bootstrap") -> json(200, snapshot())
        c.on("GET records") -> recordsPage(c.query)
        c.on("PUT records/{}") -> json(200, update("records", c.arg(0), c.body))
        c.on("GET aircraftReservations") || c.on("GET serviceBulletins") || c.on("GET aircraftSchedulingPolicies") ->
            json(200, JsonArray(rows(c.path[0]).filter { r -> c.query.all { (k, v) -> r.str(k) == v } }))
        c.on("DELETE aircraftReservations/{}") ->
            json(200, update("aircraftReservations", c.arg(0), obj("status" to "cancelled", "cancelledAt" to now(), "cancelledByUserId" to userOf(c)!!.str("id"))))
        c.on("POST aircraftReservations/{}/checkout") ->
            json(200, update("aircraftReservations", c.arg(0), c.body + obj("status" to "checked_out", "checkedOutByUserId" to userOf(c)!!.str("id"))))
        c.on("POST aircraftReservations/{}/complete") -> json(200, update("aircraftReservations", c.arg(0), c.body + obj("status" to "completed")))
        c.on("POST aircraftReservations") -> {
            val user = userOf(c)!!.str("id")
            if (clashes(c.body)) error(409, "The aircraft is already booked for that time")
            json(200, create("aircraftReservations", c.body + obj("status" to "confirmed", "bookedByUserId" to user, "createdByUserId" to user)))
        }
        c.on("GET trainingReservations") -> json(200, JsonArray(rows("trainingReservations").filter { r -> c.query.all { (k, v) -> r.str(k) == v } }))
        c.on("POST trainingReservations") -> json(200, create("trainingReservations", c.body + obj("status" to "pending")))
        c.on("PUT trainingReservations/{}") -> json(200, update("trainingReservations", c.arg(0), JsonObject(c.body - "reason")))
        c.on("POST trainingReservations/{}/confirm") -> json(200, update("trainingReservations", c.arg(0), c.body + obj("status" to "confirmed")))
        c.on("POST trainingReservations/{}/debrief") -> {
            create("trainingDebriefs", c.body + obj("trainingReservationId" to c.arg(0)))
            json(200, obj("reservation" to update("trainingReservations", c.arg(0), obj("status" to "completed"))))
        }
        c.on("GET tenant/students/{}/training-profile") -> json(200, obj("profile" to obj("syllabusItems" to rows("syllabusItems"))))
        c.on("GET support/tickets") -> json(200, obj("tickets" to rows("tickets")))
        c.on("GET support/tickets/{}") -> json(200, ticket(find("tickets", c.arg(0))))
        c.on("POST support/tickets") -> newTicket(c.body, userOf(c)!!)
        c.on("POST devices") -> json(200, create("devices", c.body))
        c.on("GET backup") -> Reply(200, snapshot().toString().encodeToByteArray(), headers = attachment("workspace-backup.json"))
        c.on("GET export") -> Reply(200, exportZip(), "application/zip", attachment("workspace-export.zip"))
        c.on("POST restore/archive") -> restoreArchive(parts(c)["archive"] ?: error(400, "archive is required"))
        c.on("POST restore") -> restore(c.body)
        c.on("GET jobs/{}") -> json(200, job(c.arg(0)))
        c.on("POST files") || c.on("POST media") -> storeFile(parts(c)["file"] ?: error(400, "file is required"))
        c.on("GET files/{}") || c.on("GET marketplace/listings/{}/media/{}") -> file(c.path.last())
        c.on("GET marketplace/listings") -> {
            val q = c.query["q"]?.lowercase()
            json(200, obj("listings" to published().filter { q == null || it.toString().lowercase().contains(q) }, "airmarketUrl" to ""))
        }
        c.on("GET marketplace/listings/{}") -> json(200, obj("listing" to (published().firstOrNull { it.str("id") == c.arg(0) } ?: error(404, "Listing not found"))))
        c.on("POST aircraft/{}/resync-engine-hours") -> resyncEngineHours(c.body)
        c.on("GET governing-authorities") -> json(200, rows("governingAuthorities").first())
        c.on("PUT settings") -> json(200, JsonObject(settings + c.body.withoutNulls()).also { settings = it })
        c.on("PUT crew/{}") -> updateCrew(c.arg(0), c.body)
        c.on("POST syndicateExpenses/{}/confirm") -> json(200, update("syndicateExpenses", c.arg(0), obj("recordStatus" to "confirmed")))
        c.on("GET record-access-requests") -> json(200, obj("requests" to rows("recordAccessRequests")))
        c.on("POST record-access-requests/{}/approve") || c.on("POST record-access-requests/{}/deny") -> {
            val status = if (c.path.last() == "approve") "approved" else "denied"
            json(200, obj("request" to update("recordAccessRequests", c.arg(0), obj("status" to status, "reviewedAt" to now()))))
        }
        c.on("GET tenant/members") -> json(200, obj("users" to users.map { member(it) }))
        c.on("GET tenant/member-invites") -> json(200, obj("invites" to rows("invites")))
        c.on("POST tenant/members") -> json(200, obj("invite" to create("invites", c.body + obj("status" to "pending")), "inviteToken" to UUID.randomUUID().toString()))
        c.on("DELETE tenant/members/{}") -> {
            if (!users.removeIf { it.str("id") == c.arg(0) }) error(404, "Member not found")
            json(200, obj("ok" to true))
        }
        c.on("POST tenant/solo-supervision/sessions") -> startSolo(c.body, userOf(c)!!)
        c.on("GET tenant/solo-supervision/sessions/{}") -> json(200, obj("session" to find("soloSessions", c.arg(0))))
        c.on("POST tenant/solo-supervision/sessions/{}/ping") -> json(200, obj("session" to update("soloSessions", c.arg(0), obj("lastPingAt" to now()))))
        c.on("POST tenant/solo-supervision/sessions/{}/end") ->
            json(200, obj("session" to update("soloSessions", c.arg(0), obj("status" to "ended", "endedAt" to now()))))
        c.on("GET billing/plans") -> json(200, obj("plans" to rows("billingPlans"), "stripeConfigured" to true, "billingDisabled" to false))
        c.on("GET billing/status") -> json(200, billing())
        c.on("POST billing/checkout") ->
            json(200, obj("url" to "${baseUrl}billing/checkout/${c.body.str("plan")}?slots=${c.body.str("aircraftSlots")}&interval=${c.body.str("interval")}"))
        c.on("POST billing/portal") -> json(200, obj("url" to "${baseUrl}billing/portal"))
        c.on("POST billing/switch-to-annual") -> switchToAnnual()
        c.on("GET business-accounts/ledger/context") -> json(200, obj(
            "platformBrand" to "Airframe", "productName" to "Business accounts", "tenantName" to tenant.str("name"),
            "headline" to tenant.str("name"), "subscriptionPlanLabel" to (paidPlan ?: ""), "subscriptionDemoLabel" to "Unpaid",
        ))
        c.on("GET business-accounts/ledger/account-store") -> json(200, obj("store" to rows("ledgerAccounts").firstOrNull(), "updatedAt" to now()))
        c.on("GET companion/update-command") -> json(200, obj())
        c.on("GET companion/pilot-tallies") -> json(200, pilotTallies(userOf(c)!!))
        c.on("DELETE sale-listings/{}") -> {
            if (!rows("saleListings").removeIf { it.str("id") == c.arg(0) }) error(404, "Listing not found")
            json(200, obj("ok" to true))
        }
        c.on("POST sale-listings") -> json(200, create("saleListings", published(c.body, null)))
        c.on("PUT sale-listings/{}") -> json(200, update("saleListings", c.arg(0), published(c.body, find("saleListings", c.arg(0)))))
        c.on("POST crew") -> json(200, create("crew", c.body + obj("version" to 1)))
        c.method == "POST" && c.path.size == 1 && c.path[0] in CREATES -> json(200, create(c.path[0], c.body))
        else -> error(404, "No route for ${c.method} /api/${c.path.joinToString("/")}")
    }

    // ── Auth and billing ──────────────────────────────────────────────────

    private fun login(body: JsonObject): Reply {
        val user = users.firstOrNull {
            body.str("tenantSlug").equals(tenant.str("slug"), ignoreCase = true) &&
                body.str("email").equals(it.str("email"), ignoreCase = true) && body.str("password") == it.str("password")
        } ?: error(401, "Unknown organisation or credentials")
        val token = UUID.randomUUID().toString()
        sessions[token] = user.str("id")!!
        return json(200, identity(user, token), mapOf("Set-Cookie" to "airframe_session=$token; Path=/; HttpOnly"))
    }

    private fun identity(user: JsonObject, token: String?) = obj(
        "token" to token,
        "expiresAt" to Instant.now().plusSeconds(30 * 86_400).toString(),
        "user" to obj("id" to user.str("id"), "email" to user.str("email"), "name" to user.str("name"), "role" to user.str("role"), "tenantId" to tenant.str("id")),
        "tenant" to tenant,
        "billing" to billing(),
    )

    private fun member(user: JsonObject) = JsonObject(user - "password" + obj("tenantId" to tenant.str("id"), "membershipStatus" to "active"))

    private fun billing(): JsonObject {
        val paid = paidPlan != null
        return obj(
            "plan" to (paidPlan ?: ""), "planName" to rows("billingPlans").firstOrNull { it.str("id") == paidPlan }?.str("name"),
            "status" to if (paid) "active" else "unpaid", "needsCheckout" to !paid, "stripeConfigured" to true,
            "canWrite" to paid, "canDownload" to paid, "canAddAircraft" to paid, "canAddCrew" to paid,
            "aircraftLimit" to if (paid) 5 else 0, "subscribedAircraftSlots" to if (paid) 5 else 0,
            "aircraftCount" to rows("aircraft").size, "crewCount" to rows("crew").size,
            "billingInterval" to if (paid) settings.str("billingInterval") ?: "monthly" else null, "canSwitchToAnnual" to (paid && settings.str("billingInterval") != "annual"),
            "features" to obj(
                "aircraftRegister" to (paidPlan != "pilot"), "upgradeable" to (paidPlan == "pilot"),
                "trainingSchedule" to (paidPlan == "clubs_and_school"), "subscriptionProfileId" to paidPlan,
            ),
        )
    }

    private fun switchToAnnual(): Reply {
        if (paidPlan == null) error(400, "No active subscription to switch")
        val already = settings.str("billingInterval") == "annual"
        settings = JsonObject(settings + obj("billingInterval" to "annual"))
        return json(200, obj("alreadyAnnual" to already, "effectiveAt" to now(), "aircraftSlots" to 5, "billing" to billing()))
    }

    // ── Reads built from state ────────────────────────────────────────────

    private fun snapshot() = JsonObject(SNAPSHOT.associateWith { JsonArray(rows(it)) } + obj("settings" to settings))

    private fun recordsPage(q: Map<String, String>): Reply {
        val all = rows("records").filter { r -> q["aircraftId"].let { it == null || r.str("aircraftId") == it } }
        val limit = q["limit"]?.toInt() ?: 500
        val offset = q["offset"]?.toInt() ?: 0
        return json(200, obj("records" to all.drop(offset).take(limit), "total" to all.size, "limit" to limit, "offset" to offset))
    }

    /** Stamps publishedAt the first time a listing is written as published. */
    private fun published(body: JsonObject, current: JsonObject?) =
        if (body.str("status") == "published" && current?.str("publishedAt") == null) body + obj("publishedAt" to now()) else body

    private fun published() = rows("saleListings").filter { it.str("status") == "published" }
        .map { JsonObject(it + obj("sellerWorkspace" to tenant.str("name"))) }

    private fun pilotTallies(user: JsonObject): JsonObject {
        val crew = rows("crew").firstOrNull { it.str("linkedUserId") == user.str("id") }
        val flights = rows("records").filter { it.str("catalogId").orEmpty().endsWith("-pilot-flight") && crew != null && it.str("crewMemberId") == crew.str("id") }
        val today = LocalDate.now()
        fun window(since: LocalDate?): JsonObject {
            val inWindow = flights.filter { f -> since == null || f.str("issueDate").orEmpty() >= since.toString() }
            fun sum(capacity: String) = inWindow.filter { (it.obj("customFields").str("holderCapacity") ?: "P1") == capacity }
            fun hours(capacity: String) = sum(capacity).sumOf { it.obj("customFields").str("flightDuration")?.toDoubleOrNull() ?: 0.0 }
            return obj(
                "p1Hours" to hours("P1"), "p2Hours" to hours("P2"), "putHours" to hours("PUT"),
                "p1Flights" to sum("P1").size, "p2Flights" to sum("P2").size, "putFlights" to sum("PUT").size,
                "p1Landings" to sum("P1").sumOf { it.obj("customFields").str("dayLandings")?.toIntOrNull() ?: 0 },
                "windowStart" to since?.toString(), "accessDate" to today.toString(),
            )
        }
        return obj(
            "crewMemberId" to crew?.str("id"), "crewMemberName" to crew?.str("name"), "accessDate" to today.toString(),
            "matchedFlights" to flights.size, "career" to window(null), "rolling90" to window(today.minusDays(90)),
            "rolling12Months" to window(today.minusMonths(12)), "generatedAt" to now(),
        )
    }

    // ── Writes with rules of their own ────────────────────────────────────

    /** A crew update naming a version other than the stored one lost a race: 409, as the app's merge flow expects. */
    private fun updateCrew(id: String, body: JsonObject): Reply {
        val current = find("crew", id)
        val sent = (body["version"] as? JsonPrimitive)?.intOrNull
        val stored = (current["version"] as? JsonPrimitive)?.intOrNull ?: 1
        if (sent != null && sent != stored) error(409, "This pilot was changed by someone else")
        return json(200, update("crew", id, JsonObject(body - "version") + obj("version" to stored + 1)))
    }

    private fun newTicket(body: JsonObject, user: JsonObject): Reply {
        val ticket = create("tickets", JsonObject(body - "body") + obj("status" to "open", "lastActivityAt" to now()))
        create("ticketMessages", obj("ticketId" to ticket.str("id"), "body" to body.str("body"), "authorType" to "customer", "authorName" to user.str("name")))
        return json(200, ticket(ticket))
    }

    private fun ticket(ticket: JsonObject) =
        obj("ticket" to ticket, "messages" to rows("ticketMessages").filter { it.str("ticketId") == ticket.str("id") }, "id" to ticket.str("id"))

    /** A booking overlapping another live one on the same aircraft, as the platform refuses it. */
    private fun clashes(body: JsonObject): Boolean {
        val start = Instant.parse(body.str("startAt"))
        val end = Instant.parse(body.str("endAt"))
        return rows("aircraftReservations").any {
            it.str("aircraftId") == body.str("aircraftId") && it.str("status") !in listOf("cancelled", "completed", "no_show") &&
                Instant.parse(it.str("startAt")) < end && start < Instant.parse(it.str("endAt"))
        }
    }

    private fun startSolo(body: JsonObject, instructor: JsonObject): Reply {
        val open = rows("soloSessions").firstOrNull { it.str("studentUserId") == body.str("studentUserId") && it.str("status") == "active" }
        val session = open ?: create("soloSessions", obj(
            "tenantId" to tenant.str("id"), "instructorUserId" to instructor.str("id"), "studentUserId" to body.str("studentUserId"),
            "reservationId" to body.str("reservationId")?.ifBlank { null }, "status" to "active", "pingIntervalSeconds" to 60,
            "startedAt" to now(), "samples" to JsonArray(emptyList()),
        ))
        return json(200, obj("session" to session, "resumed" to (open != null)))
    }

    /** Applies the given field maps to the aircraft's records and removes the listed ones. */
    private fun resyncEngineHours(body: JsonObject): Reply {
        val upserts = (body["upserts"] ?: body["records"])?.jsonArray.orEmpty().map { it.jsonObject }
        val errors = mutableListOf<String>()
        var applied = 0
        for (u in upserts) {
            val id = u.str("id")
            if (id != null && rows("records").any { it.str("id") == id }) {
                update("records", id, JsonObject(u - "id")); applied++
            } else errors += "Unknown record ${id.orEmpty()}"
        }
        val deletes = body["deletes"]?.jsonArray.orEmpty().map { (it as JsonPrimitive).content }
        val deleted = deletes.count { id -> rows("records").removeIf { it.str("id") == id } }
        return json(200, obj("applied" to applied, "deleted" to deleted, "errors" to errors))
    }

    // ── Files, backup, restore, jobs ──────────────────────────────────────

    private class Part(val name: String, val type: String, val bytes: ByteArray)

    private fun parts(c: Call): Map<String, Part> {
        val boundary = c.ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) error(400, "multipart body expected")
        val out = mutableMapOf<String, Part>()
        MultipartReader(Buffer().write(c.bytes), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val field = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty()
                val filename = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty()
                out[field] = Part(filename, part.headers["Content-Type"] ?: "application/octet-stream", part.body.readByteArray())
            }
        }
        return out
    }

    private fun storeFile(part: Part): Reply {
        val id = "file-${nextId++}"
        val meta = obj("id" to id, "originalName" to part.name, "storedName" to "$id-${part.name}", "mimeType" to part.type, "size" to part.bytes.size)
        files[id] = meta to part.bytes
        return json(200, meta)
    }

    private fun file(id: String): Reply {
        val (meta, bytes) = files[id] ?: error(404, "File not found")
        return Reply(200, bytes, meta.str("mimeType")!!, attachment(meta.str("originalName")!!))
    }

    private fun exportZip(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry(BACKUP_ENTRY))
            zip.write(snapshot().toString().encodeToByteArray())
            zip.closeEntry()
        }
    }.toByteArray()

    /** Restores the backup inside an exported archive, through a job the app polls to done. */
    private fun restoreArchive(part: Part): Reply {
        val backup = ZipInputStream(ByteArrayInputStream(part.bytes)).use { zip ->
            generateSequence { zip.nextEntry }.firstOrNull { it.name == BACKUP_ENTRY }?.let { zip.readBytes() }
        } ?: error(400, "The archive holds no $BACKUP_ENTRY")
        val restored = Json.parseToJsonElement(backup.decodeToString()).jsonObject
        for (name in SNAPSHOT) restored[name]?.let { tables[name] = CopyOnWriteArrayList(it.jsonArray.map { r -> r.jsonObject }) }
        (restored["settings"] as? JsonObject)?.let { settings = it }
        val job = create("jobs", obj("type" to "restore", "status" to "queued", "result" to obj("restored" to SNAPSHOT.count { it in restored })))
        jobPolls[job.str("id")!!] = 0
        return json(200, obj("jobId" to job.str("id"), "job" to job))
    }

    /** Each poll moves a job one step on: queued → running → done. */
    private fun job(id: String): JsonObject {
        val polls = (jobPolls[id] ?: error(404, "Job not found")) + 1
        jobPolls[id] = polls
        val step = if (polls == 1) obj("status" to "running", "startedAt" to now(), "progress" to obj("stage" to "restoring", "percent" to 50))
        else obj("status" to "done", "finishedAt" to now(), "progress" to obj("stage" to "done", "percent" to 100))
        return update("jobs", id, step)
    }

    private fun restore(body: JsonObject): Reply {
        (body["settings"] as? JsonObject)?.let { settings = JsonObject(settings + it) }
        for (name in listOf("aircraft", "modifications", "saleListings")) {
            for (row in body[name]?.jsonArray.orEmpty().map { it.jsonObject }) {
                rows(name).removeIf { it.str("id") == row.str("id") }
                if (row.str("id") == null) create(name, row) else rows(name) += row
            }
        }
        return json(200, obj("settings" to settings, "aircraft" to rows("aircraft"), "modifications" to rows("modifications"), "saleListings" to rows("saleListings")))
    }

    // ── The generic collection store ──────────────────────────────────────

    /** The rows of one collection, for tests that check what the app wrote. */
    fun rows(name: String): MutableList<JsonObject> = tables.getOrPut(name) { CopyOnWriteArrayList() }

    private fun find(name: String, id: String) = rows(name).firstOrNull { it.str("id") == id } ?: error(404, "Not found: $name/$id")

    /** A new row's id is one that no row of the collection holds yet, seed rows included. */
    private fun create(name: String, fields: JsonObject): JsonObject {
        val id = generateSequence { "$name-${nextId++}" }.first { candidate -> rows(name).none { it.str("id") == candidate } }
        val row = JsonObject(fields.withoutNulls() + obj("id" to id, "createdAt" to now(), "updatedAt" to now()))
        rows(name) += row
        return row
    }

    private fun update(name: String, id: String, patch: JsonObject): JsonObject {
        val i = rows(name).indexOf(find(name, id))
        return JsonObject(rows(name)[i] + patch.withoutNulls() + obj("updatedAt" to now())).also { rows(name)[i] = it }
    }

    private class Failure(val status: Int, message: String) : Exception(message)

    private fun error(status: Int, message: String): Nothing = throw Failure(status, message)

    private fun json(status: Int, body: JsonElement, headers: Map<String, String> = emptyMap()) =
        Reply(status, body.toString().encodeToByteArray(), headers = headers)

    private fun attachment(name: String) = mapOf("Content-Disposition" to "attachment; filename=\"$name\"")

    companion object {
        private const val BACKUP_ENTRY = "backup.json"

        /** The bootstrap's lists (TenantSnapshotDto), each a table here. */
        private val SNAPSHOT = listOf(
            "aircraft", "crew", "records", "aircraftIssues", "syndicateAgreements", "syndicateContributions",
            "syndicateExpenses", "syndicateRecurringExpenses", "componentLogs", "lifeLimitedComponents", "documentArchive",
            "modifications", "saleListings", "aircraftSchedulingPolicies", "aircraftReservations", "aircraftScheduleBlocks",
            "serviceBulletins", "safetyIssues", "safetyManagementItems",
        )

        /** Collections whose create is a plain POST storing what it gets. */
        private val CREATES = setOf(
            "records", "aircraft", "aircraftIssues", "safetyIssues", "maintenance", "parts", "receipts", "serviceBulletins",
            "documentArchive", "syndicateContributions", "syndicateExpenses", "syndicateRecurringExpenses",
        )

        private val TABLES = SNAPSHOT + listOf("recordAccessRequests", "syllabusItems", "governingAuthorities", "billingPlans", "ledgerAccounts")

        /** Starts a server holding the seed data, on a free loopback port. */
        fun start(): StubApiServer = StubApiServer(Json.parseToJsonElement(StubSeed.JSON).jsonObject)

        private fun now() = Instant.now().toString()

        private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

        private fun JsonObject.obj(key: String) = this[key] as? JsonObject ?: JsonObject(emptyMap())

        private fun JsonObject.withoutNulls() = JsonObject(filterValues { it !is JsonNull })

        private operator fun JsonObject.plus(other: JsonObject) = JsonObject(this as Map<String, JsonElement> + other)

        private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { it.first to it.second.toJson() })

        private fun Any?.toJson(): JsonElement = when (this) {
            null -> JsonNull
            is JsonElement -> this
            is String -> JsonPrimitive(this)
            is Number -> JsonPrimitive(this)
            is Boolean -> JsonPrimitive(this)
            is List<*> -> JsonArray(map { it.toJson() })
            else -> JsonPrimitive(toString())
        }
    }
}
