/*
 * Declares an empty class with no fields, methods or constructor parameters.
 */
package com.garnenix.us.maga.api.entity

class DeleteCollectRet {
}
