/*
 * Empty class with no fields or methods.
 */
package ui.placeholder;

public class PlaceholderModel {
}
