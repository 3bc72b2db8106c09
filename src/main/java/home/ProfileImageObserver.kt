package home

import androidx.lifecycle.Observer
import app.di.ProfileImageCoroutine
import databinding.NavDrawerBinding

// Reloads the drawer's profile picture whenever a profile update is posted.
class ProfileImageObserver(val kind: Int, val binding: NavDrawerBinding) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        ProfileImageCoroutine(binding, null).invokeSuspend(Unit)
    }
}
