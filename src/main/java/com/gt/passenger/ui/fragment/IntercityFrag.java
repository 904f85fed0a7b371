package com.gt.passenger.ui.fragment;

/**
 * Tab 2, rides between cities; not offered yet, so its view is CityFrag's empty one.
 */
public class IntercityFrag extends CityFrag {
}
