/*
 * Declares a class with no members that carries no data.
 */
package com.garnenix.us.maga.ui.post.entity

class EmptyJson
