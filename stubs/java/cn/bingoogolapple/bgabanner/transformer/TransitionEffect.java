// Stands in for BGABanner's transformer.TransitionEffect (not served): how banner pages change.
package cn.bingoogolapple.bgabanner.transformer;

/**
 * Only Default exists here; the library's enum lists many more effects.
 */
public enum TransitionEffect {
    /** Plain slide. */
    Default
}
