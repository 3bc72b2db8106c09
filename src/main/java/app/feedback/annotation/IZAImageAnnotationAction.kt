package app.feedback.annotation

// The action the image annotation view model is built with.
interface IZAImageAnnotationAction
