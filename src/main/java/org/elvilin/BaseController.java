package org.elvilin;

/**
 * Common superclass of the program's controllers.
 */
public abstract class BaseController {
}
