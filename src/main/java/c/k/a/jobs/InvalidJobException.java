/*
 * Checked exception with a message, thrown by job creators for empty or unknown tags.
 */
package c.k.a.jobs;

public class InvalidJobException extends Exception {

    public InvalidJobException(String message) {
        super(message);
    }
}
