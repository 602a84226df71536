package core

import androidx.appcompat.app.AppCompatActivity

/** The AppCompat activity every screen of the app is built on. */
abstract class BaseActivity : AppCompatActivity()
