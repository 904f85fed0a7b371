package com.gt.passenger.ui.fragment;

/**
 * Tab 3, renting a car with driver by the day; not offered yet, so its view is CityFrag's empty one.
 */
public class DailyRentFrag extends CityFrag {
}
