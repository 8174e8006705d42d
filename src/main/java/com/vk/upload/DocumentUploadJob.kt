/*
 * Uploads a local file as a document, either for a wall or for messages, on top of the
 * FileUploadJob flow. The job first gets an upload server address through DocsGetUploadServer.
 * After the upload, it passes the "file" token from the server's JSON reply to DocsSave to obtain
 * the stored Document. Both API calls block the calling thread until their first result arrives.
 * The nested Serializer writes the path, owner id and target into PersistedArgs so that
 * deserialize can rebuild an equal job.
 */
package com.vk.upload

import com.vk.api.docs.DocsGetUploadServer
import com.vk.api.docs.DocsSave
import com.vk.api.docs.DocsSaveResult
import com.vk.instantjobs.InstantJob
import com.vk.instantjobs.InstantJobSerializer
import com.vk.instantjobs.PersistedArgs
import com.vk.upload.base.FileUploadJob
import com.dalsaza.lite.api.Document
import org.json.JSONObject

class DocumentUploadJob : FileUploadJob<Document> {
    enum class Target {
        WALL,
        MESSAGES
    }

    private val target: Target
    private val ownerId: Int

    constructor(sourceFilePath: String, ownerId: Int, target: Target) : super(sourceFilePath) {
        this.target = target
        this.ownerId = ownerId
    }

    protected override val uploadMethod: String
        get() = when (DocumentUploadTargetMap.`$EnumSwitchMapping$0`[target.ordinal]) {
            1 -> "docs.getWallUploadServer"
            else -> "docs.getUploadServer"
        }

    @Throws(Exception::class)
    protected override fun requestUploadServer(): String {
        // The flag is true only for the WALL target; MESSAGES sends false.
        return DocsGetUploadServer(ownerId, target == Target.WALL).toObservable().blockingFirst() as String
    }

    public override fun parseResponse(json: JSONObject): Document? {
        return parseDocument(json)
    }

    @Throws(Exception::class)
    protected fun parseDocument(uploadResponseJsonObject: JSONObject): Document? {
        // getString throws JSONException when the reply has no "file" field, so a malformed reply
        // fails with an exception instead of returning null.
        val save = DocsSave.create(uploadResponseJsonObject.getString("file"))
        return (save.toObservable().blockingFirst() as DocsSaveResult?)?.document
    }

    class Serializer : InstantJobSerializer<DocumentUploadJob> {
        override fun getTypeName(): String {
            return "UploadDocumentJob"
        }

        override fun deserializeJob(args: PersistedArgs): InstantJob {
            return deserialize(args)
        }

        override fun serialize(job: DocumentUploadJob, args: PersistedArgs) {
            args.putString("filepath", job.sourceFilePath)
            args.putInt("ownerId", job.ownerId)
            args.putString("target", job.target.toString())
        }

        /**
         * Target.valueOf throws IllegalArgumentException for any name other than WALL or MESSAGES;
         * serialize stores the enum name through toString, which Target does not override.
         */
        fun deserialize(args: PersistedArgs): DocumentUploadJob {
            return DocumentUploadJob(
                args.getString("filepath"),
                args.getInt("ownerId"),
                Target.valueOf(args.getString("target"))
            )
        }
    }
}
