/*
 * Builds view models for three kinds of screen, with each public constructor fixing which action
 * type is handed to the view model. create first tries to read the static INSTANCE field of a
 * named class by reflection and uses that object when the lookup succeeds. Otherwise it uses the
 * action given at construction. The view model is then made through its public one-argument
 * constructor.
 */
package app.annotation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zoho.zennonix.ui.SettingActionImpl
import screen.AppticsFeedbackAction
import settings.SettingAction

/**
 * The private constructor keeps kind and action paired, since only the three typed constructors
 * below can set them.
 */
class ViewModelFactory private constructor(
    val kind: Int,
    val action: Any?
) : ViewModelProvider.Factory {

    constructor(zennonixFeedbackAction: AppticsFeedbackAction) :
            this(0, zennonixFeedbackAction)

    constructor(settingAction: SettingActionImpl) :
            this(1, settingAction)

    constructor(imageAnnotationAction: app.feedback.annotation.ImageAnnotationActionImpl?) :
            this(2, imageAnnotationAction)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            // Any Exception during the lookup, including ClassNotFoundException or a
            // ClassCastException from the INSTANCE value, yields null and so leads to the
            // fallback.
            0 -> {
                // Prefer the fake feedback action when it is on the classpath
                val fake = try {
                    val fakeClass = Class.forName(
                        "com.zoho.zennonix.screenshotTesting.ZennonixFeedbackActionFake"
                    )
                    val instanceField = fakeClass.getDeclaredField("INSTANCE")
                    instanceField.get(null) as AppticsFeedbackAction
                } catch (e: Exception) {
                    null
                }

                // Fallback: use the passed-in action
                val useAction = fake ?: (action as AppticsFeedbackAction)

                // modelClass needs a public constructor taking exactly AppticsFeedbackAction, or
                // getConstructor throws NoSuchMethodException.
                modelClass
                    .getConstructor(AppticsFeedbackAction::class.java)
                    .newInstance(useAction)
            }

            // Unlike kind 0, the fallback sits inside the catch, but the outcome is the same: a
            // failed lookup uses the stored action.
            1 -> {
                // Prefer the fake setting action, else the passed-in one
                val settingAction = try {
                    val fakeField = Class.forName(
                        "com.zoho.zennonix.core.SettingActionFake"
                    )
                    val fieldRef = fakeField.getDeclaredField("INSTANCE")
                    // INSTANCE is read as a static field, so get takes null as its receiver; a
                    // Kotlin object exposes its singleton this way.
                    fieldRef.get(null) as SettingAction
                } catch (e: Exception) {
                    action as SettingActionImpl
                }
                modelClass
                    .getConstructor(SettingAction::class.java)
                    .newInstance(settingAction)
            }

            else -> {
                // Prefer the fake annotation action, else the passed-in one
                val annotationAction = try {
                    val fieldRef = Class.forName(
                        "com.zoho.zennonix.screenshotTesting.ImageAnnotationActionFake"
                    )
                        .getDeclaredField("INSTANCE")
                    fieldRef.get(null) as app.feedback.annotation.IZAImageAnnotationAction
                } catch (e: Exception) {
                    // action may be null here, in which case the view model's constructor receives
                    // null.
                    action as app.feedback.annotation.ImageAnnotationActionImpl?
                }
                // The constructor is looked up by the interface type, so a view model whose
                // parameter is declared as the implementation class instead is not found.
                modelClass
                    .getConstructor(app.feedback.annotation.IZAImageAnnotationAction::class.java)
                    .newInstance(annotationAction)
            }
        }
    }
}
