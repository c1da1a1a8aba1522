/*
 * Holds one money amount as text, empty until a value is assigned.
 */
package com.meldemex.redapplebook.newactivity.bean

class WithdrawalReserveEntity {
    var money : String =""
}
