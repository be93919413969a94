/*
 * Gathers the app's marketplace, backup, restore and export operations behind one injected
 * singleton. Fleet and modification lists are read from local DAOs through the tenant scope.
 * Marketplace, download and restore calls go to the remote API on the IO dispatcher and turn
 * HttpException and IOException into Result errors. Local exports read the current tenant id first
 * and answer Unauthorized when there is none. Both download methods check the billing snapshot,
 * then share downloadBytes, which reads the whole body into memory and takes the filename from the
 * Content-Disposition header. An archive restore only returns a job id, which pollJob accepts.
 */
package uk.velmeno.companion.data.repo

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.billing.BillingSnapshots
import uk.velmeno.companion.data.domain.EngineHoursResync
import uk.velmeno.companion.data.domain.JobPoller
import uk.velmeno.companion.data.domain.MaintenanceWorksPdfExporter
import uk.velmeno.companion.data.domain.MaintenanceWorksSummaryBuilder
import uk.velmeno.companion.data.domain.PilotLogbookPdfExporter
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.ModificationDao
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ModificationEntity
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.ContentDisposition
import uk.velmeno.companion.data.remote.HttpErrors
import uk.velmeno.companion.data.remote.dto.JobStatusDto
import uk.velmeno.companion.data.remote.dto.PublicSaleListingDto
import uk.velmeno.companion.data.remote.dto.RestoreResponse

@Singleton
class ResourcesRepository @Inject constructor(
    private val api: ApiService,
    private val aircraftDao: AircraftDao,
    private val flightDao: FlightDao,
    private val modificationDao: ModificationDao,
    private val tenantScope: TenantScope,
    private val billingSnapshots: BillingSnapshots,
    private val engineHoursResync: EngineHoursResync,
    private val jobPoller: JobPoller,
    private val pilotLogbookPdfExporter: PilotLogbookPdfExporter,
    private val maintenanceWorksPdfExporter: MaintenanceWorksPdfExporter,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * One shared instance: ignoreUnknownKeys lets restore input carry extra fields, encodeDefaults
     * writes defaulted values, and prettyPrint makes the logbook JSON export indented and
     * multi-line.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; prettyPrint = true }

    /**
     * The lambda receives the tenant id from tenantScope.observe, so each DAO query is limited to
     * the current tenant; emptyList() is the value passed alongside that query.
     */
    fun observeFleet(): Flow<List<AircraftEntity>> = tenantScope.observe(emptyList()) { aircraftDao.observeFleet(it) }
    fun observeModifications(): Flow<List<ModificationEntity>> =
        tenantScope.observe(emptyList()) { modificationDao.observeAll(it) }

    /**
     * Downloads count as allowed unless the cached status explicitly says false: a null status or
     * a null flag both pass, because null != false is true.
     */
    fun canDownload(): Boolean = billingSnapshots.cache.value.status?.canDownload != false

    suspend fun listMarketplace(query: String?): Result<List<PublicSaleListingDto>> = withContext(io) {
        try {
            // Surrounding whitespace is trimmed and an empty result becomes null, so "" and "  "
            // ask for the unfiltered list while " cessna " is sent as "cessna".
            val q = query?.trim()?.takeIf { it.isNotEmpty() }
            Result.Ok(api.listMarketplaceListings(q).listings)
        } catch (e: HttpException) {
            Result.Err(AppError.Network(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
        }
    }

    suspend fun marketplaceListing(listingId: String): Result<PublicSaleListingDto> = withContext(io) {
        val id = listingId.trim()
        // A blank id is rejected as a validation error before any network call is made.
        if (id.isEmpty()) return@withContext Result.Err(AppError.Validation("Listing id required"))
        try {
            Result.Ok(api.getMarketplaceListing(id).listing)
        } catch (e: HttpException) {
            Result.Err(AppError.Network(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
        }
    }

    suspend fun downloadBackupJson(): Result<DownloadPayload> = withContext(io) {
        // The plan check runs before any request, so a plan without downloads never reaches the
        // server.
        if (!canDownload()) {
            return@withContext Result.Err(AppError.Validation("Backup download is not included in your plan"))
        }
        downloadBytes("workspace-backup.json") { api.downloadBackup() }
    }

    suspend fun downloadWorkspaceZip(): Result<DownloadPayload> = withContext(io) {
        if (!canDownload()) {
            return@withContext Result.Err(AppError.Validation("Workspace export is not included in your plan"))
        }
        downloadBytes("workspace-export.zip") { api.downloadWorkspaceZip() }
    }

    /** Serialize the pilot's tenant logbook to a JSON document string. */
    suspend fun exportPersonalLogbookJson(pilotId: String): Result<String> = withContext(io) {
        // Without a tenant id nothing is read, and only this tenant's flights for the given pilot
        // are exported.
        val tenant = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val flights = flightDao.listForPilot(tenant, pilotId)
        val doc = buildJsonObject {
            put("pilotId", pilotId)
            // The export time in epoch milliseconds makes two exports of identical data produce
            // different documents.
            put("exportedAt", System.currentTimeMillis())
            put("flights", buildJsonArray {
                for (f in flights) {
                    add(buildJsonObject {
                        put("localId", f.localId)
                        put("id", f.id)
                        put("aircraftId", f.aircraftId)
                        put("date", f.date)
                        put("from", f.fromIcao)
                        put("to", f.toIcao)
                        // Stored minutes are written as decimal hours through HoursFormatter
                        // rather than as raw minutes.
                        put("durationHours", HoursFormatter.decimalHours(f.durationMin))
                        put("landings", f.landings)
                        put("holderCapacity", f.holderCapacity)
                        put("aircraftRegistration", f.aircraftReg)
                    })
                }
            })
        }
        // Encoded with the pretty-printing instance above, so the returned string spans several
        // lines.
        Result.Ok(json.encodeToString(JsonElement.serializer(), doc))
    }

    /** Engine hours resync — see [EngineHoursResync]. */
    suspend fun resyncEngineHours(aircraftId: String, authority: String): Result<String> =
        engineHoursResync.resync(aircraftId, authority)

    suspend fun restoreJson(bytes: ByteArray): Result<RestoreResponse> = withContext(io) {
        try {
            // The bytes are decoded as UTF-8; a parse failure or a root that is not a JSON object
            // throws here and falls to the last catch as a validation error.
            val root = json.parseToJsonElement(bytes.decodeToString()).jsonObject
            Result.Ok(api.restoreJson(root))
        } catch (e: HttpException) {
            Result.Err(AppError.Network(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
        } catch (e: Exception) {
            Result.Err(AppError.Validation(e.message ?: "Invalid backup JSON"))
        }
    }

    suspend fun restoreArchive(bytes: ByteArray, filename: String): Result<String> = withContext(io) {
        try {
            // The archive is sent in the form field "archive" with type application/zip; a blank
            // filename is replaced by workspace-export.zip.
            val part = MultipartBody.Part.createFormData(
                "archive",
                filename.ifBlank { "workspace-export.zip" },
                bytes.toRequestBody("application/zip".toMediaType()),
            )
            // Only the job id from the server's reply is returned; pollJob takes such an id.
            Result.Ok(api.restoreArchive(part).jobId)
        } catch (e: HttpException) {
            Result.Err(AppError.Network(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
        }
    }

    /**
     * Runs JobPoller on the IO dispatcher; onProgress is passed through unchanged and may be null.
     */
    suspend fun pollJob(
        jobId: String,
        onProgress: ((JobStatusDto) -> Unit)? = null,
    ): Result<JobStatusDto> =
        withContext(io) { jobPoller.poll(jobId, onProgress = onProgress) }

    suspend fun exportLogbookPdf(pilotId: String, pilotLabel: String): Result<ByteArray> = withContext(io) {
        val tenant = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val flights = flightDao.listForPilot(tenant, pilotId)
        // An empty flight list becomes a validation error rather than an empty PDF.
        if (flights.isEmpty()) {
            return@withContext Result.Err(AppError.Validation("No flights to export for this pilot"))
        }
        Result.Ok(pilotLogbookPdfExporter.export(flights, pilotLabel))
    }

    suspend fun exportMaintenanceWorksPdf(aircraftId: String): Result<ByteArray> = withContext(io) {
        val tenant = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        // An aircraft id not found for this tenant gives a validation error before any
        // modifications are loaded.
        val aircraft = aircraftDao.getById(tenant, aircraftId)
            ?: return@withContext Result.Err(AppError.Validation("Aircraft not found"))
        // Every modification of the tenant is loaded, and the builder receives that whole list
        // together with aircraftId.
        val modifications = modificationDao.listAll(tenant)
        val works = MaintenanceWorksSummaryBuilder.build(modifications, aircraftId)
        // The aircraft registration is the label handed to the PDF exporter.
        Result.Ok(maintenanceWorksPdfExporter.export(aircraft.reg, works))
    }

    private suspend fun downloadBytes(
        fallbackFilename: String,
        call: suspend () -> Response<ResponseBody>,
    ): Result<DownloadPayload> = try {
        val response = call()
        if (!response.isSuccessful) {
            Result.Err(AppError.Network(httpFailureMessage(response)))
        } else {
            // The whole body is read into memory; a missing body is treated as zero bytes and
            // reported as an empty download.
            val bytes = response.body()?.bytes() ?: ByteArray(0)
            if (bytes.isEmpty()) {
                Result.Err(AppError.Validation("Download was empty — try again when online"))
            } else {
                // The header's filename wins; the fallback is used when ContentDisposition yields
                // none.
                val name = ContentDisposition.filename(
                    response.headers()["Content-Disposition"],
                    fallbackFilename,
                )
                Result.Ok(DownloadPayload(bytes = bytes, filename = name))
            }
        }
    } catch (e: HttpException) {
        Result.Err(AppError.Network(HttpErrors.message(e)))
    } catch (e: IOException) {
        Result.Err(AppError.Network(e.message ?: "Could not reach Airframe"))
    }

    /**
     * Builds "HTTP <code> <detail>": a 403 with body {"error":"Plan expired"} gives "HTTP 403 Plan
     * expired", and with no error field and an empty status message the trim leaves "HTTP 403".
     */
    private fun httpFailureMessage(response: Response<ResponseBody>): String {
        val code = response.code()
        // Reading the error body can throw, and runCatching turns that into an empty string so the
        // status code is still reported.
        val bodyText = runCatching { response.errorBody()?.string().orEmpty() }.getOrDefault("")
        val apiMessage = ERROR_FIELD.find(bodyText)?.groupValues?.getOrNull(1)?.trim().orEmpty()
        val detail = apiMessage.ifBlank { response.message() }
        return "HTTP $code $detail".trim()
    }

    private companion object {
        /**
         * Captures the first "error" string value, allowing escaped characters inside; escapes are
         * kept raw, so {"error":"Bad \"id\""} yields Bad \"id\" with its backslashes.
         */
        val ERROR_FIELD = Regex(""""error"\s*:\s*"((?:\\.|[^"\\])*)"""")
    }
}
