/*
 * Keeps a signed trial record in two copies, one SharedPreferences entry and one file under
 * noBackupFilesDir, each stored as pipe-joined fields followed by a signature from
 * AndroidKeystoreSigner. load reads and verifies both copies and combines the valid ones, using
 * TrialRecordMerger when both survive. It then remembers the winning generation. save writes the
 * next generation to both copies, so it depends on load having run first. A copy that exists but
 * fails to read, parse or verify counts as Invalid, which marks the result as clock tampered or
 * the whole load as Corrupt.
 */
package com.example.mysun.licensing

import android.content.Context
import android.content.SharedPreferences
import android.util.AtomicFile
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException

internal class TrialStore(context: Context) {

    private companion object {
        const val PRIMARY_PREFERENCES_NAME = "mysun_trial_primary_v2"
        const val LEGACY_PREFERENCES_NAME = "mysun_trial_record"
        const val SIGNED_RECORD_KEY = "signed_record"
        const val RECORD_FILE_NAME = ".mysun_trial_v2"

        const val PREVIOUS_FORMAT_VERSION = "2"
        const val CURRENT_FORMAT_VERSION = "3"
    }

    private val appContext = context.applicationContext
    private val preferences = appContext.getSharedPreferences(PRIMARY_PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val legacyPreferences = appContext.getSharedPreferences(LEGACY_PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val recordFile = File(appContext.noBackupFilesDir, RECORD_FILE_NAME)
    private val signer = AndroidKeystoreSigner()
    /**
     * Generation of the last record loaded or saved; it starts at 0, so a save with no prior load
     * writes generation 1.
     */
    private var latestGeneration = 0L

    fun load(): TrialLoadResult {
        val primary = readPreferencesSlot()
        val backup = readFileSlot()
        val valid = listOfNotNull(
            (primary as? StoreSlot.Valid)?.stored,
            (backup as? StoreSlot.Valid)?.stored
        )
        // Only copies that exist but failed count here; Missing copies do not set cleared.
        val cleared = primary is StoreSlot.Invalid || backup is StoreSlot.Invalid

        if (valid.isEmpty()) {
            return if (cleared) {
                TrialLoadResult.Corrupt
            } else {
                // With no valid copy and no damaged one, a key still present in the keystore gives
                // Corrupt rather than Missing; only an absent or unavailable key gives Missing.
                when (signer.keyStatus()) {
                    KeyStatus.PRESENT -> TrialLoadResult.Corrupt
                    KeyStatus.ABSENT, KeyStatus.UNAVAILABLE -> TrialLoadResult.Missing
                }
            }
        }

        // With one valid copy, a damaged other copy sets clockTampered; e.g. valid preferences
        // plus an Invalid file returns the preference record with clockTampered true.
        val merged = if (valid.size == 1) {
            val stored = valid.single()
            StoredTrialRecord(
                stored.generation,
                stored.record.copy(clockTampered = stored.record.clockTampered || cleared)
            )
        } else {
            TrialRecordMerger.merge(valid[0], valid[1], cleared)
        }
        latestGeneration = merged.generation
        return TrialLoadResult.Found(merged.record)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    fun save(record: TrialRecord) {
        // Saturates at Long.MAX_VALUE instead of wrapping to a negative value, which parse would
        // reject.
        val generation = if (latestGeneration == Long.MAX_VALUE) Long.MAX_VALUE else latestGeneration + 1L
        val payload = serialize(StoredTrialRecord(generation, record))
        // parse separates payload from signature at the last '|'.
        val signed = "$payload|${signer.sign(payload)}"

        val primaryWritten = writePreferences(signed)
        val backupWritten = writeFile(signed)
        // Succeeds when at least one copy was written; check throws IllegalStateException only
        // when both writes failed.
        check(primaryWritten || backupWritten) {
            "Could not persist either copy of the trial and license record."
        }

        latestGeneration = generation
        // The legacy store is cleared only after a successful save, and any failure there is
        // ignored.
        runCatching { legacyPreferences.edit().clear().commit() }
    }

    private fun readPreferencesSlot(): StoreSlot = try {
        if (!preferences.contains(SIGNED_RECORD_KEY)) {
            StoreSlot.Missing
        } else {
            // A present key whose value is null, malformed or badly signed gives Invalid, not
            // Missing.
            parse(preferences.getString(SIGNED_RECORD_KEY, null))?.let(StoreSlot::Valid) ?: StoreSlot.Invalid
        }
    } catch (_: Exception) {
        StoreSlot.Invalid
    }

    private fun readFileSlot(): StoreSlot {
        if (!recordFile.exists()) return StoreSlot.Missing
        return try {
            parse(recordFile.readText(Charsets.UTF_8))?.let(StoreSlot::Valid) ?: StoreSlot.Invalid
        } catch (_: Exception) {
            StoreSlot.Invalid
        }
    }

    private fun serialize(stored: StoredTrialRecord): String {
        val record = stored.record
        // Base64 keeps a '|' inside the license key from shifting the field positions.
        val licenseKey = Base64.encodeToString(record.licenseKey.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return listOf(
            CURRENT_FORMAT_VERSION,
            stored.generation.toString(),
            record.installedUtcMillis.toString(),
            record.lastSeenUtcMillis.toString(),
            licenseKey,
            record.lastValidatedUtcMillis.toString(),
            if (record.clockTampered) "1" else "0",
            if (record.serverDenied) "1" else "0"
        ).joinToString(separator = "|")
    }

    private fun parse(raw: String?): StoredTrialRecord? {
        if (raw.isNullOrBlank()) return null
        val valueEnd = raw.lastIndexOf('|')
        // Rejects input with no separator, an empty payload (separator at index 0) or an empty
        // signature (separator at the end).
        if (valueEnd <= 0 || valueEnd == raw.lastIndex) return null

        val payload = raw.substring(0, valueEnd)
        val signature = raw.substring(valueEnd + 1)
        // The signature is checked over the payload text before any field is parsed.
        if (!signer.verify(payload, signature)) return null

        val fields = payload.split('|')
        val isCurrent = fields.size == 8 && fields[0] == CURRENT_FORMAT_VERSION
        // Version "2" payloads have seven fields and no serverDenied flag; they load with
        // serverDenied false and are written back as version "3" on the next save.
        val isPrevious = fields.size == 7 && fields[0] == PREVIOUS_FORMAT_VERSION
        if (!isCurrent && !isPrevious) return null

        return try {
            val generation = fields[1].toLong()
            val installedAt = fields[2].toLong()
            val seenAt = fields[3].toLong()
            val key = String(Base64.decode(fields[4], Base64.DEFAULT), Charsets.UTF_8)
            val validatedAt = fields[5].toLong()
            // Flags must be exactly "0" or "1"; the return inside the when exits parse with null.
            val tampered = when (fields[6]) { "0" -> false; "1" -> true; else -> return null }
            val denied = when {
                isCurrent -> when (fields[7]) { "0" -> false; "1" -> true; else -> return null }
                else -> false
            }

            val record = TrialRecord(
                installedUtcMillis = installedAt,
                lastSeenUtcMillis = seenAt,
                licenseKey = key,
                lastValidatedUtcMillis = validatedAt,
                clockTampered = tampered,
                serverDenied = denied
            )
            // A negative generation, or an install or last-seen time of zero or less, rejects the
            // copy; a last-validated time of 0 is allowed.
            if (generation < 0L || !record.isStructurallyValid()) null else StoredTrialRecord(generation, record)
        } catch (_: Exception) {
            null
        }
    }

    private fun TrialRecord.isStructurallyValid(): Boolean =
        installedUtcMillis > 0L && lastSeenUtcMillis > 0L && lastValidatedUtcMillis >= 0L

    private fun writePreferences(value: String): Boolean = try {
        preferences.edit().putString(SIGNED_RECORD_KEY, value).commit()
    } catch (_: Exception) {
        false
    }

    private fun writeFile(value: String): Boolean {
        // AtomicFile writes to a separate file and replaces the record only on finishWrite, so a
        // failed write leaves the previous contents in place.
        val atomicFile = AtomicFile(recordFile)
        var stream: FileOutputStream? = null
        return try {
            recordFile.parentFile?.mkdirs()
            stream = atomicFile.startWrite()
            stream.write(value.toByteArray(Charsets.UTF_8))
            atomicFile.finishWrite(stream)
            true
        } catch (_: Exception) {
            // failWrite discards the partial write; an error from it is swallowed so the method
            // still returns false.
            stream?.let { open -> runCatching { atomicFile.failWrite(open) } }
            false
        }
    }
}
