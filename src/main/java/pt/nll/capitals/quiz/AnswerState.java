/*
 * Names four answer states: none given, given, verified and finished.
 */
package pt.nll.capitals.quiz;

public enum AnswerState {
    No_Answer,
    With_Answer,
    Verified,
    Finish
}
