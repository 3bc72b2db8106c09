/*
 * Implements the annotation action interface, which declares no members.
 */
package app.feedback.annotation

class ImageAnnotationActionImpl : IZAImageAnnotationAction
