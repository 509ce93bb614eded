/*
 * Holds a trip direction given as a letter code and maps it to an icon, a display letter and a
 * round/one-way flag. The constructor sets both the stored letter and the numeric code; getIcon
 * switches on the letter, while isRound, getDisplayDirection and cycleDirection branch on the code
 * first. The three icons are shared by all instances and are read once from System properties when
 * the class loads. cycleDirection changes the instance in place, so equals and hashCode, which
 * both use the letter and the code, change with it.
 */
package app.net.util;

import android.graphics.drawable.Drawable;
import android.util.Log;

public class Direction {

    private static final String TAG = "Direction";
    private static Drawable directionFromIcon;
    private static Drawable directionToIcon;
    private static Drawable directionRoundIcon;

    static {
        // Properties.get returns null for an absent key, so an icon that was never registered
        // stays null and getIcon returns null for that direction.
        directionFromIcon = (Drawable) System.getProperties().get("direction-from-icon");
        directionToIcon = (Drawable) System.getProperties().get("direction-to-icon");
        directionRoundIcon = (Drawable) System.getProperties().get("direction-round-icon");
    }

    private int directionCode; //1-round,2-from or to
    private String direction; //O-from,V-to,R-round

    /**
     * Matching ignores spaces and null or empty is stored as "O"; otherwise the field keeps the
     * argument as given. For example " V" matches "V" and gets code 2.
     */
    public Direction(String direction) {
        String normalized;
        // Null and empty both become "O" before matching, so a missing direction counts as one-way
        // with code 2.
        if (null == direction || direction.isEmpty()) {
            direction = "O";
            normalized = "O";
        } else {
            normalized = direction;
        }

        normalized = normalized.replace(" ", "");

        switch (normalized) {
            case "O":
                directionCode = 2;
                break;
            case "V":
                directionCode = 2;
                break;
            case "R":
                directionCode = 1;
                break;
            // Any other value, for example "X", is logged and stored as "V" with code 2; the early
            // return keeps the raw argument from overwriting that "V".
            default:
                Log.e(TAG, String.format("Unknown direction:%s", direction));
                directionCode = 2;
                this.direction = "V";
                return;
        }

        // the unnormalized argument is kept
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }

    public Drawable getIcon() {
        // The constructor never stores null, so this only guards; a null letter would map to the
        // from icon.
        if (this.direction == null) {
            return directionFromIcon;
        }

        switch (this.direction) {
            case "O":
                return directionFromIcon;
            case "V":
                return directionToIcon;
            case "R":
                return directionRoundIcon;
            // A letter kept with spaces, such as " V", also lands here, because the constructor
            // stores the raw argument.
            default:
                Log.e(TAG, String.format("Unknown direction:%s", direction));
                return directionRoundIcon;
        }
    }

    /**
     * Round directions (code 1) always display as "O"; one-way ones display their stored letter.
     */
    public String getDisplayDirection() {
        if (directionCode <= 1) {
            return "O";
        } else {
            return direction;
        }
    }

    public boolean isRound() {
        return directionCode == 1;
    }

    /**
     * Flips a one-way direction between "O" and "V" in place and returns the new letter; a round
     * one is left unchanged and "R" is returned. A letter kept with spaces matches neither case
     * and comes back as it was.
     */
    public String cycleDirection() {
        if (directionCode <= 1) {
            return "R";
        }

        switch (direction) {
            case "O":
                direction = "V";
                break;
            case "V":
                direction = "O";
                break;

        }

        return direction;
    }

    /**
     * Compares the letter first and then the code; hashCode combines the same two fields, so equal
     * objects hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (Direction.class != obj.getClass())
            return false;
        Direction other = (Direction) obj;
        if (direction == null) {
            if (other.direction != null)
                return false;
        } else if (!direction.equals(other.direction))
            return false;
        if (directionCode != other.directionCode)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For "O" with code 2: 31 * (31 * 1 + 79) + 2 = 3412, where 79 is "O".hashCode().
        result = prime * result + ((direction == null) ? 0 : direction.hashCode());
        result = prime * result + directionCode;
        return result;
    }
}
