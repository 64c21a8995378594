/*
 * Names the quiz's three phases: choosing a level, answering, and showing the score.
 */
package pt.nll.capitals.quiz;

public enum QuizPhase {
    Choose_Level,
    In_Quiz,
    Show_Score
}
