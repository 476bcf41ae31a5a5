/*
 * Empty class with no fields or methods.
 */
package com.garnenix.us.maga.ui.post.entity;

public class TopicMenu {
}
