package com.brirero.hofmann.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * RestCredentials.kt
 * Objeto que contiene los datos de autenticación para el API REST.
 */
data class RestCredentials(
        private val principal: String,
        private val password: String,
        @field:SerializedName("nombreCortoEmpresa") private val companyShortName: String) : Serializable
