/*
 * Saves one in-progress game in the "game_state" preferences and puts it back onto a given
 * GameField. saveState writes two counters and four per-cell arrays, each stored as a string with
 * one character per cell. restoreState reads them back, checks that all four arrays exist and
 * match the field's cell count, and copies them into the board. Each restore attempt clears the
 * stored state whether it succeeds or fails, so a save is read at most once. hasSavedState is
 * decided once at construction by whether "elapsedTime" is stored, and clearSavedState sets it to
 * false.
 */
package nordavo.minesweeper.classes.application;

import android.content.Context;
import android.content.SharedPreferences;

import minesweeper.game.GameField;

public class GameStateStore {
    private SharedPreferences prefs;
    private boolean hasSavedState;
    private int hintsUsed;
    private int elapsedTime;

    /**
     * Filled by restoreState: board is the field passed in, and the arrays hold the decoded
     * strings before they are copied into it.
     */
    private GameField board;
    private boolean[] openCells;
    private boolean[] mines;
    private boolean[] flags;
    private int[] numbers;

    GameStateStore(Context context) {
        prefs = context.getSharedPreferences("game_state", Context.MODE_PRIVATE);
        hasSavedState = prefs.contains("elapsedTime");
    }

    /**
     * Writes each cell as '1' or '0', so {true,false,true} gives "101". decodeBits reads any
     * character other than '1' as false.
     */
    private String encodeBits(boolean[] bits) {
        StringBuilder builder = new StringBuilder();
        for (boolean bit : bits) {
            if (bit) {
                builder.append(1);
            } else {
                builder.append(0);
            }
        }
        return builder.toString();
    }

    private boolean[] decodeBits(String encoded) {
        if (encoded == null) return null;
        boolean[] bits = new boolean[encoded.length()];
        for (int i = 0; i < encoded.length(); i++) {
            bits[i] = encoded.charAt(i) == '1';
        }
        return bits;
    }

    /**
     * Reads each character as one decimal digit, so "013" gives {0,1,3}. A null string, meaning
     * the key is absent, returns null so that restoreState can reject the save.
     */
    private int[] decodeDigits(String encoded) {
        if (encoded == null) return null;
        char[] chars = encoded.toCharArray();
        int[] digits = new int[chars.length];
        for (int i = 0; i < chars.length; i++) {
            digits[i] = Integer.parseInt(Character.toString(chars[i]));
        }
        return digits;
    }

    /**
     * Appends each value's decimal text with no separator. Only values 0 to 9 keep one character
     * per cell, and only those read back through decodeDigits with the same length.
     */
    private String encodeDigits(int[] digits) {
        StringBuilder builder = new StringBuilder();
        for (int digit : digits) {
            builder.append(digit);
        }
        return builder.toString();
    }

    void clearSavedState() {
        prefs.edit().clear().apply();
        hasSavedState = false;
    }

    int getElapsedTime() {
        return elapsedTime;
    }

    int getHintsUsed() {
        return hintsUsed;
    }

    boolean hasSavedState() {
        return hasSavedState;
    }

    /**
     * hintsUsed and elapsedTime are loaded before the check, so they hold the stored values, or 0
     * if absent, even when null is returned.
     */
    GameField restoreState(GameField gameField) {
        board = gameField;
        hintsUsed = prefs.getInt("hintsUseCounter", 0);
        elapsedTime = prefs.getInt("elapsedTime", 0);
        openCells = decodeBits(prefs.getString("mapOpenCells", null));
        mines = decodeBits(prefs.getString("countOfMine", null));
        flags = decodeBits(prefs.getString("mapFlags", null));
        numbers = decodeDigits(prefs.getString("mapNumbers", null));

        // The saved state is only usable if every array is present and fits the current field
        if (openCells == null || mines == null || flags == null || numbers == null ||
                openCells.length != mines.length ||
                flags.length != numbers.length ||
                mines.length != flags.length ||
                gameField.getCellCount() != flags.length) {
            prefs.edit().clear().apply();
            return null;
        }

        board.setRevealed(openCells);
        board.setMines(mines);
        board.setFlagged(flags);
        board.setNeighborCounts(numbers);
        prefs.edit().clear().apply();
        return gameField;
    }

    void saveState(GameField gameField, int elapsedTime, int hintsUsed) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("hintsUseCounter", hintsUsed);
        editor.putInt("elapsedTime", elapsedTime);
        editor.putString("mapOpenCells", encodeBits(gameField.getRevealed()));
        editor.putString("countOfMine", encodeBits(gameField.getMines()));
        editor.putString("mapFlags", encodeBits(gameField.getFlagged()));
        editor.putString("mapNumbers", encodeDigits(gameField.getNeighborCounts()));
        editor.apply();
    }
}
