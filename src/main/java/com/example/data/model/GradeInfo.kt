/*
 * Pairs a name with a grade, both as plain strings.
 */
package com.example.data.model

/**
 * Both default to empty, which allows a no-argument constructor.
 */
data class GradeInfo(val name: String = "", val grade: String = "")
