// Stands in for SpringView's container.BaseFooter (SpringView is not served): a footer base with
// the same defaults as BaseHeader; subclasses build the view and animate.
package com.springview.container;

public abstract class BaseFooter extends BaseHeader {
}
