package core

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment()
