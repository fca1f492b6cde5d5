/*
 * Declares an empty public class with no fields or methods.
 */
package com.garromex.www.instruction;

public class ExpandableTextView {}
