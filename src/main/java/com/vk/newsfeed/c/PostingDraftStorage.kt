package com.vk.newsfeed.c

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.vk.newsfeed.posting.dto.PostingDraft
import io.reactivex.Single
import org.json.JSONObject

/**
 * The posting drafts on the device: a table of (id, account id, draft JSON) in the database
 * "posting_drafts". Each call is a Single that runs when subscribed.
 */
internal class PostingDraftStorage(context: Context) : SQLiteOpenHelper(context, "posting_drafts", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE drafts (id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL, json TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** The id of the account's newest draft, -1 when it has none. */
    fun getLastDraftId(accountId: Int): Single<Long> = Single.fromCallable {
        readableDatabase.rawQuery("SELECT id FROM drafts WHERE account_id = ? ORDER BY id DESC LIMIT 1", arrayOf(accountId.toString())).use {
            if (it.moveToFirst()) it.getLong(0) else -1L
        }
    }

    /** The draft of that id; fails when there is none. */
    fun getDraft(draftId: Long): Single<PostingDraft> = Single.fromCallable {
        readableDatabase.rawQuery("SELECT json FROM drafts WHERE id = ?", arrayOf(draftId.toString())).use {
            if (!it.moveToFirst()) throw NoSuchElementException("No draft $draftId")
            PostingDraft.fromJson(draftId, JSONObject(it.getString(0)))
        }
    }

    /** Stores the draft as the account's new draft and gives its id (also set on the draft). */
    fun insertDraft(accountId: Int, draft: PostingDraft): Single<Long> = Single.fromCallable {
        val values = ContentValues()
        values.put("account_id", accountId)
        values.put("json", draft.toJson().toString())
        draft.id = writableDatabase.insertOrThrow("drafts", null, values)
        draft.id
    }

    /** Writes the draft over the stored one of its id and gives that id. */
    fun updateDraft(draft: PostingDraft): Single<Long> = Single.fromCallable {
        val values = ContentValues()
        values.put("json", draft.toJson().toString())
        writableDatabase.update("drafts", values, "id = ?", arrayOf(draft.id.toString()))
        draft.id
    }

    /** Deletes the draft of that id; true when there was one. */
    fun deleteDraft(draftId: Long): Single<Boolean> = Single.fromCallable {
        writableDatabase.delete("drafts", "id = ?", arrayOf(draftId.toString())) > 0
    }
}
