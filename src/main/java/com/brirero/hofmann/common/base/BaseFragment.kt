package com.brirero.hofmann.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * Base fragment that binds the layout and creates the view model from the type arguments, like
 * [BaseActivity] does for activities
 */
abstract class BaseFragment<VM : BaseViewModel, VB : ViewDataBinding>(private val layoutId: Int) : Fragment() {

    lateinit var viewModel: VM
    lateinit var binding: VB

    protected abstract fun setUpViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // Walk up the hierarchy until the class that declares the generic type arguments
        var parentClass: Class<*> = this::class.java
        while (parentClass.genericSuperclass !is ParameterizedType) {
            parentClass = parentClass.superclass
        }
        val type: ParameterizedType = parentClass.genericSuperclass as ParameterizedType
        // Scoped to this fragment; a fragment that shares its activity's view model replaces it.
        viewModel = ViewModelProvider(this).get(type.actualTypeArguments[0] as Class<VM>)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }
}
