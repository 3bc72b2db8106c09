package callbacks

// A screen with a colour grid (MultiTypeOptionAdapter in colour mode): told the colour the user picked.
interface TagSelectionCallback {
    fun onOptionSelected(option: String)
}
