/*
 * Int helpers pad single digits with a leading zero and map an age plus a gender string to an
 * avatar drawable resource.
 */
package com.neusoft.niox.utils.ext

import com.neusoft.niox.R

/**
 * 小于10的数字开头补0
 */
fun Int.makeup(): String {
    // Every value below 10 gets the prefix, negatives included, so 7 gives "07" and -3 gives
    // "0-3".
    return if (this < 10) "0$this" else this.toString()
}

/**
 * 自定义规则格式化头像
 */
fun Int.formatHeadWithAge(gender: String): Int {
    val age = this
    // Only this exact gender string selects the first drawable set; any other value uses the
    // second set.
    return if (gender == "男") {
        // Ranges are tested in order, and ages below 0 or above 59 fall to else, so 60 or -1 both
        // give the aged drawable.
        when {
            age in 0..5 -> {
                R.drawable.young_children_m
            }

            age in 6..13 -> {
                R.drawable.children_m
            }

            age in 14..19 -> {
                R.drawable.patient_head_boy
            }

            age in 20..35 -> {
                R.drawable.patient_head_puber_male
            }

            age in 36..59 -> {
                R.drawable.patient_head_middle_aged_person_male
            }

            else -> {
                R.drawable.patient_head_aged_male
            }
        }
    } else {
        when {
            age in 0..5 -> {
                R.drawable.young_children_f
            }

            age in 6..13 -> {
                R.drawable.children_f
            }

            age in 14..19 -> {
                R.drawable.young_children_f
            }

            age in 20..35 -> {
                R.drawable.patient_head_puber_female
            }

            age in 36..59 -> {
                R.drawable.patient_head_middle_aged_person_female
            }

            else -> {
                R.drawable.patient_head_aged_female
            }
        }
    }

}
