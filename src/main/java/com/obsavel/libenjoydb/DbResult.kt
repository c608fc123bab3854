/*
 * Outcome of one database call: code 0 means success, -1 failure.
 */
package com.obsavel.libenjoydb

class DbResult(
    var code: Int = 0,
    msg: String = ""
){
    var data: Any? = null
}
