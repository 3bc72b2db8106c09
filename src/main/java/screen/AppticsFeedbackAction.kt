package screen

// What the feedback view model is built from.
interface AppticsFeedbackAction
