/*
 * Carries a new tag's color and name as two required strings.
 */
package com.zoho.mail.task.features.raltavan.data

data class TagRequest(
  val tagColor: String,
  val tagName: String,
)
