package io.dcloud.feature.uniapp.ui.component;

/**
 * Stand-in for the uni-app runtime: the parent container of a component on a page.
 */
public class AbsVContainer {
}
