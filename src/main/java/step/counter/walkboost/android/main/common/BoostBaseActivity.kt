/*
 * An open AppCompatActivity subclass with no members, so it changes no behaviour.
 */
package step.counter.walkboost.android.main.common

import androidx.appcompat.app.AppCompatActivity

open class BoostBaseActivity : AppCompatActivity()
