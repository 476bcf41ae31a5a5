/*
 * Shared API error codes; -18 equals ErrorDispatch.PostNotExit.
 */
package com.garnenix.us.maga.api

const val ERROR_API_POST_NOT_FOUND = -18
const val ERROR_API_POST_INVAILD = 102
const val ERROR_API_TO_PROFILE = 101
const val ERROR_API_TO_LOGIN = 100
