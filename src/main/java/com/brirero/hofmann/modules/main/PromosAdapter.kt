/*
 * Supplies one PromoFragment per Promo to a pager, with a position tag marking the first, middle
 * or last page. For three promos the tags are 0, 1 and Int.MAX_VALUE, and a single promo gets -1.
 */
package com.brirero.hofmann.modules.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.brirero.hofmann.model.Promo

class PromosAdapter(private val promos: ArrayList<Promo>, fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {

        // If there is only one we disable the infinite behaviour
        val templatePosition =
            if (count == 1) -1 else if (position == count - 1) Int.MAX_VALUE else position
        return PromoFragment.newInstance(promos[position], templatePosition)
    }


    override fun getCount(): Int {
        return promos.size
    }
}
