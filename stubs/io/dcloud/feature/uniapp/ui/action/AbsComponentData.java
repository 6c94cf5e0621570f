package io.dcloud.feature.uniapp.ui.action;

/**
 * Stand-in for the uni-app runtime: the attributes a page gives a component (none are read).
 */
public class AbsComponentData {
}
