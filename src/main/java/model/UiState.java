package model;

/**
 * The state of a component's input.
 */
public interface UiState {
}
