/*
 * Empty class with no fields or methods.
 */
package de.miterix.data;

public class DestinationExist {
}
