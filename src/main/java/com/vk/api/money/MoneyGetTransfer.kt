package com.vk.api.money

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * The other party of a money transfer: who sent it to or got it from the user.
 */
class MoneyGetTransfer(txId: Int, fromId: Int, toId: Int) : ApiRequest<MoneyGetTransfer.Result>("money.getTransfer") {

    init {
        param("transfer_id", txId)
        param("from_id", fromId)
        param("to_id", toId)
    }

    override fun parse(r: JSONObject): Result {
        val response = r.getJSONObject("response")
        return Result(response.getInt("user_id"), response.optString("name"))
    }

    class Result(val userId: Int, val name: String)
}
