package ad.model

class PlaceholderTwo
