/*
 * Models a screen's load state; the Nothing-typed cases fit any UiState<T>.
 */
package com.example.ui

sealed interface UiState<out T> {
    data object Loading : UiState<Nothing>
    data object Idle : UiState<Nothing>
    data class Error(val message: String) : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
}
