/*
 * Declares the Retrofit contract for the platform's REST API, from which Retrofit builds a client
 * at runtime. Each suspend method is one HTTP request; the paths have no leading slash, so they
 * resolve under the base URL's path when that URL ends in a slash. Methods that return a DTO
 * decode the body directly and throw Retrofit's HttpException on a non-2xx status. The methods
 * that return Response, such as login and the streamed downloads, hand the status, headers and
 * body back to the caller. Many writes take a caller-supplied Idempotency-Key header, which by the
 * usual convention should be reused when retrying the same write and renewed for a new one.
 */
package uk.velmeno.companion.data.remote

import kotlinx.serialization.json.JsonObject
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import uk.velmeno.companion.data.remote.dto.AircraftReservationCheckoutRequest
import uk.velmeno.companion.data.remote.dto.AircraftReservationCompleteRequest
import uk.velmeno.companion.data.remote.dto.BillingCheckoutRequest
import uk.velmeno.companion.data.remote.dto.BillingInfoDto
import uk.velmeno.companion.data.remote.dto.BillingPlansResponse
import uk.velmeno.companion.data.remote.dto.BillingPortalRequest
import uk.velmeno.companion.data.remote.dto.BillingSwitchAnnualResponse
import uk.velmeno.companion.data.remote.dto.BillingUrlResponse
import uk.velmeno.companion.data.remote.dto.BrandingDto
import uk.velmeno.companion.data.remote.dto.BusinessLedgerAccountStoreResponse
import uk.velmeno.companion.data.remote.dto.BusinessLedgerContextDto
import uk.velmeno.companion.data.remote.dto.CompanionPilotTalliesDto
import uk.velmeno.companion.data.remote.dto.CompanionUpdateCommandDto
import uk.velmeno.companion.data.remote.dto.CreateAircraftIssueRequest
import uk.velmeno.companion.data.remote.dto.CreateAircraftRequest
import uk.velmeno.companion.data.remote.dto.CreateCrewRequest
import uk.velmeno.companion.data.remote.dto.CreateDocumentArchiveRequest
import uk.velmeno.companion.data.remote.dto.CreateMaintenanceRequest
import uk.velmeno.companion.data.remote.dto.CreateMaintenanceResponse
import uk.velmeno.companion.data.remote.dto.CreatePartRequest
import uk.velmeno.companion.data.remote.dto.CreatePartResponse
import uk.velmeno.companion.data.remote.dto.CreateReceiptRequest
import uk.velmeno.companion.data.remote.dto.CreateRecordRequest
import uk.velmeno.companion.data.remote.dto.CreateSafetyIssueRequest
import uk.velmeno.companion.data.remote.dto.CreateSaleListingRequest
import uk.velmeno.companion.data.remote.dto.CreateSchedulingReservationRequest
import uk.velmeno.companion.data.remote.dto.CreateServiceBulletinRequest
import uk.velmeno.companion.data.remote.dto.CreateSyndicateContributionRequest
import uk.velmeno.companion.data.remote.dto.CreateSyndicateExpenseRequest
import uk.velmeno.companion.data.remote.dto.CreateSyndicateRecurringExpenseRequest
import uk.velmeno.companion.data.remote.dto.CreateTicketRequest
import uk.velmeno.companion.data.remote.dto.CreateTicketResponse
import uk.velmeno.companion.data.remote.dto.CreateTrainingReservationRequest
import uk.velmeno.companion.data.remote.dto.GoverningAuthoritiesResponse
import uk.velmeno.companion.data.remote.dto.InviteTenantMemberRequest
import uk.velmeno.companion.data.remote.dto.InviteTenantMemberResponse
import uk.velmeno.companion.data.remote.dto.JobStartResponse
import uk.velmeno.companion.data.remote.dto.JobStatusDto
import uk.velmeno.companion.data.remote.dto.LoginResponse
import uk.velmeno.companion.data.remote.dto.MarketplaceBrowse
import uk.velmeno.companion.data.remote.dto.MarketplaceListingDetailResponse
import uk.velmeno.companion.data.remote.dto.MediaUploadResponse
import uk.velmeno.companion.data.remote.dto.OkResponse
import uk.velmeno.companion.data.remote.dto.PlatformAircraftDto
import uk.velmeno.companion.data.remote.dto.PlatformCrewDto
import uk.velmeno.companion.data.remote.dto.PlatformDocumentArchiveDto
import uk.velmeno.companion.data.remote.dto.PlatformIssueDto
import uk.velmeno.companion.data.remote.dto.PlatformReceiptDto
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto
import uk.velmeno.companion.data.remote.dto.PlatformSafetyIssueDto
import uk.velmeno.companion.data.remote.dto.PlatformSaleListingDto
import uk.velmeno.companion.data.remote.dto.PlatformSchedulingPolicyDto
import uk.velmeno.companion.data.remote.dto.PlatformSchedulingReservationDto
import uk.velmeno.companion.data.remote.dto.PlatformServiceBulletinDto
import uk.velmeno.companion.data.remote.dto.PlatformSettingsDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateRecurringExpenseDto
import uk.velmeno.companion.data.remote.dto.PlatformTrainingReservationDto
import uk.velmeno.companion.data.remote.dto.RecordAccessRequestListDto
import uk.velmeno.companion.data.remote.dto.RecordAccessReviewResponse
import uk.velmeno.companion.data.remote.dto.RecordsPageDto
import uk.velmeno.companion.data.remote.dto.RefreshRequest
import uk.velmeno.companion.data.remote.dto.RefreshResponse
import uk.velmeno.companion.data.remote.dto.RegisterDeviceRequest
import uk.velmeno.companion.data.remote.dto.RestoreResponse
import uk.velmeno.companion.data.remote.dto.ResyncEngineHoursRequest
import uk.velmeno.companion.data.remote.dto.ResyncEngineHoursResponse
import uk.velmeno.companion.data.remote.dto.SoloSupervisionPingResponse
import uk.velmeno.companion.data.remote.dto.SoloSupervisionSessionResponse
import uk.velmeno.companion.data.remote.dto.StartSoloSupervisionRequest
import uk.velmeno.companion.data.remote.dto.StartSoloSupervisionResponse
import uk.velmeno.companion.data.remote.dto.StoredFileDto
import uk.velmeno.companion.data.remote.dto.StudentTrainingProfileResponse
import uk.velmeno.companion.data.remote.dto.SupportTicketListDto
import uk.velmeno.companion.data.remote.dto.TenantMemberInvitesResponse
import uk.velmeno.companion.data.remote.dto.TenantMembersResponse
import uk.velmeno.companion.data.remote.dto.TenantSnapshotDto
import uk.velmeno.companion.data.remote.dto.TokenRequest
import uk.velmeno.companion.data.remote.dto.TrainingDebriefRequest
import uk.velmeno.companion.data.remote.dto.TrainingDebriefResponse
import uk.velmeno.companion.data.remote.dto.UpdateCrewRequest
import uk.velmeno.companion.data.remote.dto.UpdateRecordRequest
import uk.velmeno.companion.data.remote.dto.UpdateSaleListingRequest
import uk.velmeno.companion.data.remote.dto.UpdateSettingsRequest
import uk.velmeno.companion.data.remote.dto.UpdateTrainingReservationRequest

/**
 * Retrofit contract for the platform API.
 */
interface ApiService {

    // ── Auth ───────────────────────────────────────────────────────────────

    @POST("api/auth/login")
    suspend fun login(@Body body: TokenRequest): Response<LoginResponse>

    /**
     * Unlike login, the refresh result is decoded straight to RefreshResponse, so a rejected
     * refresh reaches the caller as an HttpException rather than as a Response whose status it
     * could check.
     */
    @POST("api/auth/refresh")
    suspend fun refreshToken(@Body body: RefreshRequest): RefreshResponse

    /**
     * No user id is passed; the user returned depends on how the request is authenticated, not on
     * any argument, and the reply reuses the LoginResponse shape.
     */
    @GET("api/auth/me")
    suspend fun getMe(): LoginResponse

    // ── Bootstrap / sync ──────────────────────────────────────────────────

    @GET("api/bootstrap")
    suspend fun getBootstrap(): TenantSnapshotDto

    @GET("api/records")
    suspend fun getRecords(
        @Query("limit") limit: Int = 500,
        @Query("offset") offset: Int = 0,
        @Query("aircraftId") aircraftId: String? = null,
    ): RecordsPageDto

    // ── Records ───────────────────────────────────────────────────────────

    @POST("api/records")
    suspend fun createRecord(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateRecordRequest,
    ): PlatformRecordDto

    /**
     * The id goes into the path and is URL-encoded by Retrofit, so an id containing a slash cannot
     * change the route. The key header works as it does for createRecord above.
     */
    @PUT("api/records/{id}")
    suspend fun updateRecord(
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: UpdateRecordRequest,
    ): PlatformRecordDto

    // ── Issues (aircraft) ─────────────────────────────────────────────────

    @POST("api/aircraftIssues")
    suspend fun createAircraftIssue(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateAircraftIssueRequest,
    ): PlatformIssueDto

    // ── Safety issues ─────────────────────────────────────────────────────

    @POST("api/safetyIssues")
    suspend fun createSafetyIssue(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateSafetyIssueRequest,
    ): PlatformSafetyIssueDto

    // ── Maintenance ───────────────────────────────────────────────────────

    @POST("api/maintenance")
    suspend fun createMaintenance(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateMaintenanceRequest,
    ): CreateMaintenanceResponse

    // ── Aircraft scheduling ───────────────────────────────────────────────

    @GET("api/aircraftSchedulingPolicies")
    suspend fun listSchedulingPolicies(
        @Query("aircraftId") aircraftId: String? = null,
    ): List<PlatformSchedulingPolicyDto>

    /**
     * Like the policy list, this decodes a bare JSON array, and a null aircraftId sends no filter.
     */
    @GET("api/aircraftReservations")
    suspend fun listSchedulingReservations(
        @Query("aircraftId") aircraftId: String? = null,
    ): List<PlatformSchedulingReservationDto>

    /**
     * This is the only aircraft-reservation call here that takes an Idempotency-Key; the cancel,
     * checkout and complete calls below send none.
     */
    @POST("api/aircraftReservations")
    suspend fun createSchedulingReservation(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateSchedulingReservationRequest,
    ): PlatformSchedulingReservationDto

    /**
     * HTTP DELETE is the cancel action here, and the reply is the reservation object rather than
     * an empty body, so callers get its state after the cancel.
     */
    @DELETE("api/aircraftReservations/{id}")
    suspend fun cancelSchedulingReservation(@Path("id") id: String): PlatformSchedulingReservationDto

    /**
     * Reservation state changes are POSTs to action sub-paths under the reservation id. Each takes
     * its own request body and returns the updated reservation.
     */
    @POST("api/aircraftReservations/{id}/checkout")
    suspend fun checkoutSchedulingReservation(
        @Path("id") id: String,
        @Body body: AircraftReservationCheckoutRequest,
    ): PlatformSchedulingReservationDto

    /**
     * Uses the same id scheme and reply type as checkout, so a caller can handle the result of
     * either step in the same way.
     */
    @POST("api/aircraftReservations/{id}/complete")
    suspend fun completeSchedulingReservation(
        @Path("id") id: String,
        @Body body: AircraftReservationCompleteRequest,
    ): PlatformSchedulingReservationDto

    // ── Training reservations ─────────────────────────────────────────────

    @GET("api/trainingReservations")
    suspend fun listTrainingReservations(
        @Query("instructorCrewMemberId") instructorCrewMemberId: String? = null,
        @Query("aircraftId") aircraftId: String? = null,
        @Query("studentUserId") studentUserId: String? = null,
    ): List<PlatformTrainingReservationDto>

    /**
     * Training-reservation writes carry no Idempotency-Key header, unlike the aircraft reservation
     * create.
     */
    @POST("api/trainingReservations")
    suspend fun createTrainingReservation(
        @Body body: CreateTrainingReservationRequest,
    ): PlatformTrainingReservationDto

    /**
     * PUT on the id replaces the fields held in UpdateTrainingReservationRequest; the reply is the
     * reservation after the change.
     */
    @PUT("api/trainingReservations/{id}")
    suspend fun updateTrainingReservation(
        @Path("id") id: String,
        @Body body: UpdateTrainingReservationRequest,
    ): PlatformTrainingReservationDto

    /**
     * The body is an untyped JsonObject, so the caller builds its fields by hand; with a
     * kotlinx.serialization converter, an empty JsonObject is sent as {}.
     */
    @POST("api/trainingReservations/{id}/confirm")
    suspend fun confirmTrainingReservation(
        @Path("id") id: String,
        @Body body: JsonObject,
    ): PlatformTrainingReservationDto

    /**
     * A debrief returns its own TrainingDebriefResponse rather than the reservation DTO the other
     * training calls return.
     */
    @POST("api/trainingReservations/{id}/debrief")
    suspend fun debriefTrainingReservation(
        @Path("id") id: String,
        @Body body: TrainingDebriefRequest,
    ): TrainingDebriefResponse

    /**
     * Keyed by the student's user id in the path rather than by a reservation id, so one call
     * covers a student across all their reservations.
     */
    @GET("api/tenant/students/{userId}/training-profile")
    suspend fun getStudentTrainingProfile(@Path("userId") userId: String): StudentTrainingProfileResponse

    // ── Support tickets ───────────────────────────────────────────────────

    @GET("api/support/tickets")
    suspend fun listSupportTickets(): SupportTicketListDto

    /**
     * A single ticket decodes into CreateTicketResponse, the same type createTicket returns, so
     * one shape serves both the fetch and the create reply.
     */
    @GET("api/support/tickets/{ticketId}")
    suspend fun getSupportTicket(@Path("ticketId") ticketId: String): CreateTicketResponse

    /**
     * The ticket list above uses SupportTicketListDto, while both a create and a fetch by id
     * return a single CreateTicketResponse.
     */
    @POST("api/support/tickets")
    suspend fun createTicket(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateTicketRequest,
    ): CreateTicketResponse

    /**
     * With no declared return type, Retrofit discards the reply body. A non-2xx status is still
     * thrown, so a normal return means the server answered with a 2xx status.
     */
    @POST("api/devices")
    suspend fun registerDevice(@Body body: RegisterDeviceRequest)

    // ── Backup / restore ──────────────────────────────────────────────────

    @GET("api/export")
    @Streaming
    suspend fun downloadWorkspaceZip(): Response<ResponseBody>

    @GET("api/backup")
    @Streaming
    suspend fun downloadBackup(): Response<ResponseBody>

    @Multipart
    @POST("api/restore/archive")
    suspend fun restoreArchive(@Part archive: MultipartBody.Part): JobStartResponse

    /**
     * The JsonObject is sent as-is. Unlike the archive restore, this one answers with a
     * RestoreResponse rather than a job-start reply.
     */
    @POST("api/restore")
    suspend fun restoreJson(@Body body: JsonObject): RestoreResponse

    // ── Background jobs ───────────────────────────────────────────────────

    @GET("api/jobs/{jobId}")
    suspend fun getJob(@Path("jobId") jobId: String): JobStatusDto

    // ── Files ─────────────────────────────────────────────────────────────

    @Multipart
    @POST("api/files")
    suspend fun uploadFile(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Part file: MultipartBody.Part,
    ): StoredFileDto

    /**
     * Has the same multipart shape and key header as uploadFile but goes to a different endpoint,
     * and the reply is a MediaUploadResponse rather than a StoredFileDto.
     */
    @Multipart
    @POST("api/media")
    suspend fun uploadMedia(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Part file: MultipartBody.Part,
    ): MediaUploadResponse

    /**
     * Streams a stored file by id; as with the backup download, the caller must check the status
     * and close the body.
     */
    @GET("api/files/{id}")
    @Streaming
    suspend fun getFile(@Path("id") id: String): Response<ResponseBody>

    @GET("api/marketplace/listings/{id}")
    suspend fun getMarketplaceListing(@Path("id") listingId: String): MarketplaceListingDetailResponse

    // ── Aircraft mutations ────────────────────────────────────────────────

    @POST("api/aircraft/{aircraftId}/resync-engine-hours")
    suspend fun resyncEngineHours(
        @Path("aircraftId") aircraftId: String,
        @Body body: ResyncEngineHoursRequest,
    ): ResyncEngineHoursResponse

    /**
     * Service bulletins follow the same pattern as scheduling: a list filtered by an optional
     * aircraftId that is omitted when null, and a keyed create.
     */
    @GET("api/serviceBulletins")
    suspend fun listServiceBulletins(
        @Query("aircraftId") aircraftId: String? = null,
    ): List<PlatformServiceBulletinDto>

    /**
     * Each create in this group is a POST to its collection that sends the caller's
     * Idempotency-Key and returns the created record's DTO.
     */
    @POST("api/serviceBulletins")
    suspend fun createServiceBulletin(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateServiceBulletinRequest,
    ): PlatformServiceBulletinDto

    /**
     * Only metadata is sent as JSON here; a file upload goes through the multipart endpoints
     * above.
     */
    @POST("api/documentArchive")
    suspend fun createDocumentArchive(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateDocumentArchiveRequest,
    ): PlatformDocumentArchiveDto

    /**
     * The reply is a CreatePartResponse wrapper rather than a bare part DTO, as also happens with
     * createMaintenance.
     */
    @POST("api/parts")
    suspend fun createPart(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreatePartRequest,
    ): CreatePartResponse

    /**
     * Takes no parameters, so every call fetches the same list as served for the current session.
     */
    @GET("api/governing-authorities")
    suspend fun getGoverningAuthorities(): GoverningAuthoritiesResponse

    /**
     * Sends no Idempotency-Key, and the reply is the full PlatformSettingsDto after the update
     * rather than only the changed fields.
     */
    @PUT("api/settings")
    suspend fun updateSettings(@Body body: UpdateSettingsRequest): PlatformSettingsDto

    /**
     * Unlike the aircraft-scoped calls above, the aircraft id is not in the path here; the created
     * aircraft comes back in the reply.
     */
    @POST("api/aircraft")
    suspend fun createAircraft(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateAircraftRequest,
    ): PlatformAircraftDto

    // ── Crew ──────────────────────────────────────────────────────────────

    @POST("api/crew")
    suspend fun createCrew(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateCrewRequest,
    ): PlatformCrewDto

    /**
     * Unlike the training-reservation PUT, this update takes an Idempotency-Key alongside the id
     * in the path.
     */
    @PUT("api/crew/{id}")
    suspend fun updateCrew(
        @Path("id") id: String,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: UpdateCrewRequest,
    ): PlatformCrewDto

    // ── Receipts ─────────────────────────────────────────────────────────

    @POST("api/receipts")
    suspend fun createReceipt(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateReceiptRequest,
    ): PlatformReceiptDto

    // ── Record access requests ────────────────────────────────────────────

    @GET("api/record-access-requests")
    suspend fun listRecordAccessRequests(): RecordAccessRequestListDto

    /**
     * Approve and deny send no body; the request id in the path is the only input.
     */
    @POST("api/record-access-requests/{id}/approve")
    suspend fun approveRecordAccessRequest(@Path("id") id: String): RecordAccessReviewResponse

    /**
     * Mirrors approve, with the same reply type, so a caller can handle either decision through
     * one code path.
     */
    @POST("api/record-access-requests/{id}/deny")
    suspend fun denyRecordAccessRequest(@Path("id") id: String): RecordAccessReviewResponse

    // ── Tenant team / invites ─────────────────────────────────────────────

    @GET("api/tenant/members")
    suspend fun listTenantMembers(): TenantMembersResponse

    /**
     * Pending invites are listed apart from current members, so a team view may need both calls.
     */
    @GET("api/tenant/member-invites")
    suspend fun listMemberInvites(): TenantMemberInvitesResponse

    /**
     * An invite is a POST to the members collection itself, not to the member-invites path used
     * for listing.
     */
    @POST("api/tenant/members")
    suspend fun inviteTenantMember(@Body body: InviteTenantMemberRequest): InviteTenantMemberResponse

    /**
     * Removal is keyed by user id and answered with a plain OkResponse rather than the member
     * record.
     */
    @DELETE("api/tenant/members/{userId}")
    suspend fun removeTenantMember(@Path("userId") userId: String): OkResponse

    // ── Solo supervision ──────────────────────────────────────────────────

    @POST("api/tenant/solo-supervision/sessions")
    suspend fun startSoloSupervisionSession(
        @Body body: StartSoloSupervisionRequest,
    ): StartSoloSupervisionResponse

    /**
     * Fetches the current state of a session started by startSoloSupervisionSession, keyed by the
     * session id it returned.
     */
    @GET("api/tenant/solo-supervision/sessions/{sessionId}")
    suspend fun getSoloSupervisionSession(
        @Path("sessionId") sessionId: String,
    ): SoloSupervisionSessionResponse

    /**
     * A ping has no body; the session id in the path says which session is being kept in contact.
     */
    @POST("api/tenant/solo-supervision/sessions/{sessionId}/ping")
    suspend fun pingSoloSupervisionSession(@Path("sessionId") sessionId: String): SoloSupervisionPingResponse

    /**
     * Ending a session returns the same session shape as the fetch, so a caller can render the
     * final state without another request.
     */
    @POST("api/tenant/solo-supervision/sessions/{sessionId}/end")
    suspend fun endSoloSupervisionSession(@Path("sessionId") sessionId: String): SoloSupervisionSessionResponse

    // ── Billing ───────────────────────────────────────────────────────────

    @GET("api/billing/plans")
    suspend fun getBillingPlans(): BillingPlansResponse

    /**
     * Plans and status are separate reads: the plans list does not say which plan the tenant is
     * on.
     */
    @GET("api/billing/status")
    suspend fun getBillingStatus(): BillingInfoDto

    /**
     * Checkout and portal both answer with a BillingUrlResponse and differ only in their request
     * bodies.
     */
    @POST("api/billing/checkout")
    suspend fun createBillingCheckout(@Body body: BillingCheckoutRequest): BillingUrlResponse

    /**
     * The portal request has its own body type; it does not reuse the checkout request.
     */
    @POST("api/billing/portal")
    suspend fun createBillingPortal(@Body body: BillingPortalRequest): BillingUrlResponse

    /**
     * Sends no body; the switch is decided by the server from the current subscription, and the
     * reply has its own type.
     */
    @POST("api/billing/switch-to-annual")
    suspend fun switchBillingToAnnual(): BillingSwitchAnnualResponse

    // ── Business ledger ───────────────────────────────────────────────────

    @GET("api/business-accounts/ledger/context")
    suspend fun getBusinessLedgerContext(): BusinessLedgerContextDto

    /**
     * A separate read from the ledger context above, with its own response type.
     */
    @GET("api/business-accounts/ledger/account-store")
    suspend fun getBusinessLedgerAccountStore(): BusinessLedgerAccountStoreResponse

    // ── Branding ──────────────────────────────────────────────────────────

    @GET("api/branding")
    suspend fun getBranding(): BrandingDto

    // ── Marketplace ───────────────────────────────────────────────────────

    @GET("api/marketplace/listings")
    suspend fun listMarketplaceListings(@Query("q") query: String? = null): MarketplaceBrowse

    /**
     * Sale listings are created without an Idempotency-Key, unlike the keyed creates elsewhere in
     * this contract.
     */
    @POST("api/sale-listings")
    suspend fun createSaleListing(@Body body: CreateSaleListingRequest): PlatformSaleListingDto

    /**
     * The PUT targets the listing by id and returns the updated listing.
     */
    @PUT("api/sale-listings/{id}")
    suspend fun updateSaleListing(
        @Path("id") id: String,
        @Body body: UpdateSaleListingRequest,
    ): PlatformSaleListingDto

    /**
     * Deleting answers with OkResponse rather than the removed listing.
     */
    @DELETE("api/sale-listings/{id}")
    suspend fun deleteSaleListing(@Path("id") id: String): OkResponse

    // ── Syndicate ledger ──────────────────────────────────────────────────

    @POST("api/syndicateContributions")
    suspend fun createSyndicateContribution(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateSyndicateContributionRequest,
    ): PlatformSyndicateContributionDto

    /**
     * Expenses are created with a key, and confirmed through a separate call below.
     */
    @POST("api/syndicateExpenses")
    suspend fun createSyndicateExpense(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateSyndicateExpenseRequest,
    ): PlatformSyndicateExpenseDto

    /**
     * Confirmation is a body-less POST on the expense id that returns the expense in its new
     * state.
     */
    @POST("api/syndicateExpenses/{id}/confirm")
    suspend fun confirmSyndicateExpense(@Path("id") expenseId: String): PlatformSyndicateExpenseDto

    /**
     * Recurring expenses are created under their own collection with a key and return their own
     * DTO type, not a one-off expense.
     */
    @POST("api/syndicateRecurringExpenses")
    suspend fun createSyndicateRecurringExpense(
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CreateSyndicateRecurringExpenseRequest,
    ): PlatformSyndicateRecurringExpenseDto

    // ── Companion ─────────────────────────────────────────────────────────

    @GET("api/companion/update-command")
    suspend fun getCompanionUpdateCommand(): CompanionUpdateCommandDto

    /**
     * Like the update-command fetch above, this takes no parameters and returns a single companion
     * DTO.
     */
    @GET("api/companion/pilot-tallies")
    suspend fun getCompanionPilotTallies(): CompanionPilotTalliesDto
}
