/*
 * Holds one onboarding page's image resource ID, title and description text.
 */
package com.zoho.mail.task.features.login.data


import com.zoho.mail.task.R
data class OnboardingItem(
    val onboardingImage : Int,
    val onboardingTitle : String,
    val onboardingDescription : String
)
