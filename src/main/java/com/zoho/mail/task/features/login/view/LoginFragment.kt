package com.zoho.mail.task.features.login.view

import app.di.HiltFragment
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.features.login.data.OnboardingItem
import com.zoho.mail.task.features.login.viewModel.LoginState
import com.zoho.mail.task.features.login.viewModel.LoginViewModel
import com.zoho.mail.task.features.login.viewModel.Result

import dagger.hilt.android.AndroidEntryPoint

import databinding.LoginFragmentBinding

import adapter.OnboardingPagerAdapter

import androidx.core.content.ContextCompat

@AndroidEntryPoint
class LoginFragment : HiltFragment() {

    // This ViewModel is scoped to the LoginFragment's lifecycle.
    // It's used to manage the data for the login screen.
    val loginViewModel: LoginViewModel by viewModels()
    private val viewModel : MainViewModel by viewModels()

    /**
     * Only valid between onCreateView and onDestroyView; every binding!! below assumes the view
     * exists.
     */
    var binding : LoginFragmentBinding? = null
    private var dotsLayout: LinearLayout? = null
    /**
     * Must equal the number of items createOnboardingItems adds (three per theme), or the dots and
     * pages drift apart.
     */
    private val pageCount = 3
    private var dotViews : Array<ImageView?> = arrayOf()

    /**
     * Called to have the fragment instantiate it's user interface view.
     * This is where we are responsible for inflating the layout for the fragment.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI will be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return Returns the View for the fragment's UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment using view binding.
        binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // A fresh adapter is built here so the images follow the current theme. The saved page is
        // then applied again on top of it.
        binding!!.viewPager.adapter = OnboardingPagerAdapter(createOnboardingItems())

        // Restores the last selected page of the ViewPager and updates the dots accordingly.
        val retain = loginViewModel.retryCount
        // Page 0 is the default, so the dots built in onViewCreated already match it.
        if (retain != 0) {
            updateDots(retain)
            // With the listener already attached, this can also fire onPageSelected. That only
            // rebuilds the same dots.
            binding!!.viewPager.currentItem = retain
        }
    }

    /**
     * Called immediately after onCreateView() has returned, but before any saved state has been restored in to the view.
     * This is where we set up the fragment's views and observers.
     *
     * @param view The View returned by onCreateView().
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the initial visibility of the container.
        setContainerVisible(false)

        // Set the click listener for the login button.
        // When the button is clicked, it calls the `authorizeUser` function in the ViewModel.
        binding!!.loginButton.setOnClickListener {
            loginViewModel.authorizeUser(requireActivity())
        }

        binding!!.viewPager.adapter = OnboardingPagerAdapter(createOnboardingItems())

        // Success leaves the progress view as it is; Error, Idle and Loading change it.
        loginViewModel.loginState.observe(viewLifecycleOwner) {
            when(it) {
                is LoginState.Error -> setContainerVisible(false)
                is LoginState.Idle -> setContainerVisible(false)
                is LoginState.Loading -> setContainerVisible(true)
                is LoginState.Success -> { }
            }
        }

        loginViewModel.result.observe(viewLifecycleOwner) {
            when(it) {
                is Result.Error -> { }
                is Result.Success -> {
                    // Hides the progress view before leaving the screen, because navigation runs
                    // only on Result.Success.
                    setContainerVisible(false)
                    findNavController().navigate(R.id.action_loginFragment_to_nav_home)
                }
            }
        }

        // Initializes the dot indicator based on the initial page position (0).
        updateDots(0)

        // Restores the last selected page of the ViewPager and updates the dots accordingly.
        val retain = loginViewModel.retryCount
        // The page is restored before the listener below is attached, so this call does not
        // trigger onPageSelected.
        if (retain != 0) {
            updateDots(retain)
            binding!!.viewPager.currentItem = retain
        }

        // Sets a listener to automatically update the dot indicator as the user swipes between pages.
        binding!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // This method is called as a page is being scrolled.
            }

            override fun onPageSelected(position: Int) {
                // This is the key method. It's called once a new page is fully selected.
                // We update the dots to match the new position.
                updateDots(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // This method is called when the scroll state changes.
            }
        })
        if (loginViewModel.accountState.value == true) findNavController().navigate(R.id.taskListFragment, null, NavOptions.Builder().setPopUpTo(R.id.loginFragment, true).build())
    }
    /**
     * Rebuilds every dot on each call, so repeated calls with the same position are harmless. A
     * position outside 0 until pageCount leaves no dot active. It also stores position in
     * retryCount, which is where the restore code reads the last page from.
     */
    private fun updateDots(position: Int) {
        // Saves the current page so it can be restored if the screen is rotated or the user returns.
        loginViewModel.retryCount = position

        // Clears any previously added dots to prevent accumulation.
        dotsLayout?.removeAllViews()

        dotsLayout = binding!!.dotsLayout

        // Re-initializes the array to match the total number of pages.
        dotViews = arrayOfNulls<ImageView>(pageCount)

        // Loops through each page index to create and add a dot for it.
        for (i in dotViews.indices) {
            // Creates a new ImageView for each dot.
            dotViews[i] = ImageView(context)

            // For the dot corresponding to the current position (e.g., position 0 -> 1st dot).
            if (i == position) {
                // Sets the image to the filled-in dot drawable for the active page.
                dotViews[i]?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.onboarding_active_dot))
            } else{
                // For all other dots, sets the image to the hollow dot drawable for inactive pages.
                dotViews[i]?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.onboarding_dot_selector))
            }

            // Sets layout parameters to give the dot a specific size (64x64 pixels) and margin.
            val params = LinearLayout.LayoutParams(64, 64)
            // Each dot takes 64 + 6 + 6 = 76 px of width, so three dots need 228 px.
            params.setMargins(6, 0, 6, 0)

            // Adds the newly configured dot ImageView to the layout.
            dotsLayout!!.addView(dotViews[i], params)
        }
    }

    /**
     * Also sets the root background to match the theme, so binding must be non-null. If the night
     * mode is undefined, neither branch runs: the list stays empty and the background is
     * unchanged, while pageCount still draws three dots.
     */
    private fun createOnboardingItems(): ArrayList<OnboardingItem> {

        val onboardingItems = ArrayList<OnboardingItem>()
        // Masking keeps only the night bits of uiMode, so the other uiMode flags do not affect the
        // match.
        when (requireContext().resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_NO -> {
                binding!!.root.setBackgroundResource(R.drawable.background_white)
                onboardingItems.add(OnboardingItem(
                    R.drawable.zoho_mail_single_gray_light,
                    getString(R.string.login_onboarding_title_one),
                    getString(R.string.login_onboarding_description_one)
                    )
                )
                onboardingItems.add(OnboardingItem(
                    R.drawable.comments_gray_light,
                    getString(R.string.login_onboarding_title_two),
                    getString(R.string.login_onboarding_description_two)
                    )

                )
                onboardingItems.add(OnboardingItem(
                    R.drawable.filter_arrows_gray_light,
                    getString(R.string.login_onboarding_title_three),
                    getString(R.string.login_onboarding_description_three)
                    )

                )
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                binding!!.root.setBackgroundResource(R.drawable.background_dark)
                onboardingItems.add(OnboardingItem(
                    R.drawable.zoho_mail_white,
                    getString(R.string.login_onboarding_title_one),
                    getString(R.string.login_onboarding_description_one)
                    )

                )
                onboardingItems.add(OnboardingItem(
                    R.drawable.comments_squares_white,
                    getString(R.string.login_onboarding_title_two),
                    getString(R.string.login_onboarding_description_two)
                    )

                )
                onboardingItems.add(OnboardingItem(
                    R.drawable.filter_dark,
                    getString(R.string.login_onboarding_title_three),
                    getString(R.string.login_onboarding_description_three)
                    )

                )

            }
        }
        return onboardingItems
    }

    /**
     * Sets the visibility of the loading progress view.
     * This is used to provide visual feedback to the user during the login process.
     *
     * @param isVisible True to show the progress view; false to hide it.
     */
    fun setContainerVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
        binding!!.progress.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

}
