package core

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
