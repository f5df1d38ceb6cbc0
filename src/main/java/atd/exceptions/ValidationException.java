package atd.exceptions;

/** A value that does not pass validation. */
public class ValidationException extends Exception {
}
