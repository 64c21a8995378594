/*
 * Contract for anything that can reload itself on request.
 */
package pt.nll.capitals.quiz;

public interface Reloadable {
    void reload();
}
