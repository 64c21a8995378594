/*
 * Difficulty levels, each with a fixed point value from 0 for Unknown up to 196 for VeryHard.
 */
package pt.nll.capitals.quiz;

public enum Difficulty {
    Unknown(0),
    Easy(20),
    Medium(50),
    Hard(100),
    VeryHard(196);

    private final int points;

    Difficulty(int points) {
        this.points = points;
    }

    public final int getPoints() {
        return points;
    }


}
