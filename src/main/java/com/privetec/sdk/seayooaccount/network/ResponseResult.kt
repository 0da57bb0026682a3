/*
 * Holds an HTTP status code with its raw, possibly null body text.
 */
package com.privetec.sdk.seayooaccount.network

class ResponseResult(val statusCode: Int, val data: String?)
