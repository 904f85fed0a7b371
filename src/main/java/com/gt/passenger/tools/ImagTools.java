/*
 * Empty class with no members and no behavior.
 */
package com.gt.passenger.tools;

public class ImagTools {

}
