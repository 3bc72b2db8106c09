/*
 * Shows the about screen: it fills in the version line and, on a tap on the terms-and-privacy
 * item, opens that page in another app.
 */
package com.zoho.mail.task.features.settings.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import binding.AboutBinding
import com.zoho.mail.task.R

class AboutFragment : Fragment() {

    private lateinit var binding: AboutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding sits in a lateinit field, so onViewCreated works only after this method has
        // assigned it.
        binding = AboutBinding.inflate(inflater, container, false)
        return binding.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The label comes from resources and the number after the dash is a literal here, not read
        // from the package.
        binding.versionCode.text = "${resources.getString(R.string.version)} - 1.0.4.1"
        binding.termsAndPrivacy.setOnClickListener {
            // ACTION_VIEW with a parsed URI lets the system choose any app that can handle it; if
            // none can, startActivity throws.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy.html?nocookie=True")))
        }
    }

}
